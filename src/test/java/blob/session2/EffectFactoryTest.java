package blob.session2;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.avantis.AvantisDevice;
import blob.channel3.ChannelRegistry;
import blob.device.BaseDevice;
import blob.effect.NoFirmware;
import blob.module.ModuleContext;

import org.junit.jupiter.api.Test;

/**
 * The gates the factory builds: input channels get one, other channel types none, as with the
 * factory's other input-only blocks.
 */
class EffectFactoryTest {
	@Test
	void onlyInputChannelsGetAGate() {
		final ModuleContext console = new ModuleContext(new NoFirmware()) {
			@Override
			protected BaseDevice createHostModel() {
				return new AvantisDevice();
			}
		};
		final AvantisDevice model = (AvantisDevice) console.model;
		final EffectFactory factory = new EffectFactory(new ChannelRegistry(), console);

		assertNotNull((Object) factory.createGate(model.monoInputs, 0, 0));
		assertNull((Object) factory.createGate(model.monoAuxes, 0, 0));
	}
}
