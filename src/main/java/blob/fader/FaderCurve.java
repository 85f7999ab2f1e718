package blob.fader;

/**
 * The fader law of an 8-bit fader value: 0 is the -90 dB floor, 64 is -40 dB, 192 is unity and
 * 255 is +10 dB, linear in dB between these points.
 */
public final class FaderCurve {

	private FaderCurve() {
	}

	public static float toDb(int value) {
		if(value >= 192) {
			return (value - 192) * 10.0f / 63.0f;
		}
		if(value >= 64) {
			return (value - 192) * 40.0f / 128.0f;
		}
		return -90.0f + value * 50.0f / 64.0f;
	}
}
