/*
 * A weighting that adds nothing: gainAt is 0, and applyWeighting leaves the spectrum untouched
 * without looping.
 */
package blob.weight;

import blob.fit.Spectrum;

public final class ZeroWeighting extends Weighting {
	
	@Override
	protected final double gainAt(float frequency) {
		return 0.0;
	}
	
	@Override
	public final void applyWeighting(Spectrum curve) {}
}
