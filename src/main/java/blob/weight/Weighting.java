/*
 * Subclasses supply gainAt. applyWeighting adds that value, narrowed to float, to every point's
 * gain in place, so applying it twice doubles the added offset.
 */
package blob.weight;

import blob.fit.Spectrum;

public abstract class Weighting {
	
	public static Weighting create(int weighting) {
		final Weighting weight;
		// 1 selects A-weighting, anything else none
		if(weighting == 1)
			 weight = new AWeighting();
		else weight = new ZeroWeighting();
		return weight;
	}
	
	protected abstract double gainAt(float frequency);
	
	public void applyWeighting(Spectrum curve) {
		for(Spectrum.Point point : curve.points)
			point.gain += gainAt(point.frequency);
	}
	
}
