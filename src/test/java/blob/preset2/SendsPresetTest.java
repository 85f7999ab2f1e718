package blob.preset2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import blob.error.MixerException;
import blob.mixer12.TapSwitch;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.style.ColorValue;

import org.junit.jupiter.api.Test;

class SendsPresetTest {

	@Test
	void aStoredTapResolvesToTheValueOfTheOptionAtOrNearestItsPositionOnTheSameSide() throws Exception {
		// pre fader (position 4) is value 1, post fader (position 5) value 0
		final ColorValue taps = new TapSwitch(0).getConverter();
		final ValueModel<Integer> tap = ParamFactory.create(0, taps);
		final SendsPreset.TapResolver resolver = new SendsPreset.TapResolver(tap);

		assertEquals(1f, resolver.process(4, taps));
		assertEquals(0f, resolver.process(6, taps));
		assertEquals(1f, resolver.process(2, taps));
		assertThrows(MixerException.class, () -> resolver.process(120, taps));
	}
}
