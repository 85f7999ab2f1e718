package blob.an;

import blob.eh.CurveFunction;

/**
 * Inverts a monotonic curve: finds, by halving the interval, the position between low and high at
 * which the curve takes the given value.
 */
public final class Interpolator {
	
	private static final int ITERATIONS = 32;
	
	private Interpolator() {
	}
	
	public static float interpolate(float value, CurveFunction curve, float low, float high) {
		boolean rising = curve.evaluate(high) >= curve.evaluate(low);
		float a = low;
		float b = high;
		for (int i = 0; i < ITERATIONS; i++) {
			float mid = (a + b) / 2;
			if ((curve.evaluate(mid) < value) == rising) {
				a = mid;
			} else {
				b = mid;
			}
		}
		return (a + b) / 2;
	}
}
