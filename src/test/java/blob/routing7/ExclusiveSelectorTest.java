package blob.routing7;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.channel.Channel;
import blob.effect.NoFirmware;
import blob.param.ParamFactory;
import blob.project.Project;

import org.junit.jupiter.api.Test;

class ExclusiveSelectorTest {

	private static Channel strip(Boolean mute) {
		final Channel channel = new Channel("", "", 0);
		if (mute != null) {
			channel.mute = ParamFactory.create(mute);
		}
		return channel;
	}

	@Test
	void choosingAnOptionMutesOnlyThatStripAndOptionsSkipStripsWithoutAMute() {
		final Project project = new Project(new NoFirmware());
		final Channel first = strip(true);
		final Channel third = strip(false);
		project.strips = new Channel[] {first, strip(null), third};
		final ExclusiveSelector selector = new ExclusiveSelector(project);

		selector.inputSelect.update(1, null);
		assertEquals(false, first.mute.getValue());
		assertEquals(true, third.mute.getValue());
	}
}
