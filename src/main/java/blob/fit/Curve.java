/*
 * Holds the colour-value response that a fit scans over, and Segments, which pairs one Range per
 * unit with the fitted shape.
 */
package blob.fit;

import blob.style.ColorValue;

public final class Curve {
	
	public static final class Segments {
		
		public Range[] segments;
		
		public Spectrum shape;
		
		public Segments(int length) {
			segments = new Range[length];
			for(int i = 0; i < length; i++)
				segments[i] = new Range();
		}
	}
	
	/**
	 * Fitter overwrites these fields only for bands it fits; any other band keeps lower 0, upper
	 * 30 and step 1.
	 */
	public static final class Range {
		
		public float lower = 0.0f, upper = 30.0f;
		public float step = 1.0f;
	}
	
	final ColorValue response;
	
	public Curve(ColorValue response) {
		this.response = response;
	}
	
}
