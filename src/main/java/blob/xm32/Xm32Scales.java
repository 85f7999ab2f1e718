package blob.xm32;

import blob.ef.FrequencyParam;
import blob.format.Formats;
import blob.levels.Levels;
import blob.paramtypes.DbParam;
import blob.style.ColorValue;
import blob.util.ValueFormat;

/**
 * The value scales of the X32 and M32 consoles. The console holds a fader level and a pan as a
 * position from 0 to 1, which is the value kept here too; a level is shown in dB on the console's
 * fader law (-90, -60, -30 and -10 dB at 0, 1/16, 1/4 and 1/2, +10 dB at the top), a pan from -100
 * to 100. An equalizer band's frequency (20 Hz to 20 kHz) and Q (10 to 0.3) are positions on
 * log scales, its gain (-15 to +15 dB), as a graphic equalizer band's, a position on a linear one;
 * the analyser's frequencies run from 20 Hz to 20 kHz too.
 */
public final class Xm32Scales extends Formats
{

	public Xm32Scales(Object owner)
	{
		super(owner);
		faderRange = new Position(new Levels.FaderLevel(10.0f), 0.0f, 1.0f);
		levelFormat = faderRange;
		fader = faderRange;
		panRange = new Position(null, -100.0f, 100.0f);
		panFormat = panRange;
		pan = panRange;
		frequency = new FrequencyParam(20.0f, 20000.0f, 200.0f, " Hz", 0, "Freq", 0.5f);
		bandGain = new DbParam("Gain", -15.0f, 15.0f, 0.25f, 2, 0.5f);
		quality = new FrequencyParam(10.0f, 0.3f, 71.0f, "", 1, "Q", 0.5f);
		bandFrequencyFormat = frequency;
		bandGainFormat = bandGain;
		bandWidthFormat = quality;
		eqRange = bandGain;
	}

	/**
	 * A value held as its position from 0 to 1 and shown on a scale: on the given level scale, or
	 * else linear from the low to the high end.
	 */
	public static final class Position extends ColorValue
	{
		private final ColorValue shown;
		private final float low;
		private final float high;

		public Position(ColorValue shown, float low, float high)
		{
			super(0.0f);
			this.shown = shown;
			this.low = low;
			this.high = high;
		}

		@Override
		public String getUnit()
		{
			return shown == null ? "" : shown.getUnit();
		}

		@Override
		public float getDefault()
		{
			return shown == null ? 0.5f : 0.0f;
		}

		@Override
		public float toDisplay(float normalized)
		{
			return shown == null ? low + clamp(normalized) * (high - low) : shown.denormalize(normalized);
		}

		@Override
		public float fromDisplay(float display)
		{
			return shown == null ? clamp((display - low) / (high - low)) : shown.normalize(display);
		}

		@Override
		public float toValue(float display)
		{
			return fromDisplay(display);
		}

		@Override
		public String formatShort(float normalized)
		{
			return ValueFormat.formatFixed(toDisplay(normalized), 1, false);
		}
	}
}
