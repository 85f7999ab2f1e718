package blob.autogain;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.levels.Levels;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.style.ColorValue;

import org.junit.jupiter.api.Test;

class GainTargetTest {

	@Test
	void aTapMovesAgainstTheGainWithItsRoomSwappedAndQuietOrNonDecibelTapsStay() {
		final ValueModel<Float> fader = ParamFactory.create(-10f, new Levels.FaderLevel());
		final GainTarget.InvertedGainAdjustment tap = new GainTarget.InvertedGainAdjustment(fader);
		// -10 dB on a -90..+10 dB fader: 80 below and 20 above, swapped for a tap
		assertArrayEquals(new float[] {20f, 80f}, tap.getMargins(), 0.01f);
		tap.adjust(2f);
		assertEquals(-12f, fader.getValue(), 0.01f);

		final ValueModel<Float> closed = ParamFactory.create(-85f, new Levels.FaderLevel());
		new GainTarget.InvertedGainAdjustment(closed).adjust(-2f);
		assertEquals(-85f, closed.getValue(), 0.01f);

		final ValueModel<Float> plain = ParamFactory.create(0.5f, new ColorValue(0f));
		final GainTarget.InvertedGainAdjustment other = new GainTarget.InvertedGainAdjustment(plain);
		other.adjust(2f);
		assertEquals(0.5f, plain.getValue());
		assertArrayEquals(new float[] {100f, 100f}, other.getMargins());
	}
}
