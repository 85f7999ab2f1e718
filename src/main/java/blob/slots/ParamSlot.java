package blob.slots;

import blob.ef.FrequencyParam;
import blob.range.ParamRange;

/**
 * Scales of effect parameters that a device stores as raw steps from first to last.
 */
public final class ParamSlot {
	private ParamSlot() {
	}

	/**
	 * From min to max on a log scale over the raw steps first to last.
	 */
	public static final class Log extends FrequencyParam {
		public Log(float min, float max, int first, int last, String unit, int precision, String label, float defaultPosition) {
			super(min, max, last - first, unit, precision, label, defaultPosition);
		}
	}

	/**
	 * From min to max in equal steps over the raw steps first to last.
	 */
	public static final class Linear extends ParamRange {
		public Linear(float min, float max, int first, int last, String unit, int precision, String label, float defaultPosition) {
			super(min, max, last == first ? 0.0f : (max - min) / (last - first), unit, precision, label, defaultPosition);
		}
	}
}
