package blob.property2;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.channel.Channel;
import blob.param.ParamFactory;
import blob.processing.Processor;

import org.junit.jupiter.api.Test;

class ProcessorSelectionToggleTest {

	@Test
	void aRefreshWhileListenedToKeepsFollowingTheProcessors() {
		Channel channel = new Channel("Ch 1", "Ch 1", 0);
		Processor first = new Processor("A");
		Processor second = new Processor("B");
		first.binding = new Processor.Insert(ParamFactory.create(0));
		second.binding = new Processor.Insert(ParamFactory.create(0));
		channel.processors = new Processor[] { first, second };
		ProcessorSelectionToggle toggle = new ProcessorSelectionToggle(2, channel);
		toggle.addListener((value, sender) -> { });
		toggle.refresh();
		first.binding.getModel().update(3, null);
		assertTrue(toggle.getValue());
	}
}
