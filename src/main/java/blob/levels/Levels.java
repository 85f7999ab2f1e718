package blob.levels;

import blob.style.ColorValue;
import blob.util.ValueFormat;

/**
 * Level scales in decibels.
 */
public final class Levels {
	private Levels() {
	}

	/**
	 * Fader law from -90 dB, the floor, up to the given top level: a position is linear in
	 * decibels between the break points 0, 1/16, 1/4 and 1/2 (-90, -60, -30 and -10 dB) and the
	 * top.
	 */
	public static class FaderLevel extends ColorValue {
		private static final float[] POSITIONS = {0.0f, 0.0625f, 0.25f, 0.5f, 1.0f};
		private final float[] levels;

		public FaderLevel() {
			this(10.0f);
		}

		public FaderLevel(float maxDb) {
			super(0.0001f);
			this.levels = new float[] {-90.0f, -60.0f, -30.0f, -10.0f, maxDb};
		}

		@Override
		public String getName() {
			return "Level";
		}

		@Override
		public String getUnit() {
			return " dB";
		}

		@Override
		public float normalize(float value) {
			if (value <= levels[0]) {
				return 0.0f;
			}
			for (int i = 1; i < levels.length; i++) {
				if (value <= levels[i]) {
					float share = (value - levels[i - 1]) / (levels[i] - levels[i - 1]);
					return POSITIONS[i - 1] + share * (POSITIONS[i] - POSITIONS[i - 1]);
				}
			}
			return 1.0f;
		}

		@Override
		public float denormalize(float normalized) {
			float position = clamp(normalized);
			for (int i = 1; i < POSITIONS.length; i++) {
				if (position <= POSITIONS[i]) {
					float share = (position - POSITIONS[i - 1]) / (POSITIONS[i] - POSITIONS[i - 1]);
					return levels[i - 1] + share * (levels[i] - levels[i - 1]);
				}
			}
			return levels[levels.length - 1];
		}

		@Override
		public String formatShort(float normalized) {
			return ValueFormat.formatFixed(toDisplay(normalized), 1, false);
		}
	}
}
