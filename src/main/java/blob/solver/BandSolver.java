package blob.solver;

import blob.filter.FilterResponse;
import blob.math.FloatUtil;

/**
 * Response of one graphic equalizer band whose width is the spacing to its neighbour, given as the
 * frequency ratio in decibels.
 */
public final class BandSolver {
	
	private final FilterResponse response;
	
	public BandSolver(float[] frequencies) {
		response = new FilterResponse(frequencies);
	}
	
	public final void solve(float frequency, float gain, float spacing, float[] out, double scale) {
		final double octaves = Math.log(Math.pow(10.0, spacing / 20.0)) / Math.log(2.0);
		response.compute(frequency, gain, (float) FloatUtil.invert(octaves), out, scale);
	}
	
}
