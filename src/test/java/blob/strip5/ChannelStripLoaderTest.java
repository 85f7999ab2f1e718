package blob.strip5;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.channel.ChannelUnit;
import blob.handler2.HandlerRegistry;
import blob.model2.ValueModel;
import blob.param.ParamFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A band of a channel strip and the band data at the console it is kept in step with.
 */
class ChannelStripLoaderTest {
	@Test
	void aBandEditIsSentToTheConsole() {
		final List<ValueModel<?>> sent = new ArrayList<>();
		final HandlerRegistry registry = new HandlerRegistry() {
			@Override
			public <T> void onAdded(ValueModel<T> model) {
				sent.add(model);
			}
		};
		final ChannelUnit band = new ChannelUnit(0, null);
		band.setGain(ParamFactory.create(0f));
		band.setFrequency(ParamFactory.create(0f));
		band.setWidth(ParamFactory.create(0f));
		final ChannelStripLoader.ChannelSync sync = new ChannelStripLoader.ChannelSync(registry, "band", new byte[0], band);

		band.getGain().update(3f, this);

		assertEquals(List.of(sync), sent);
	}
}
