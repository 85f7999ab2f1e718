/*
 * An ordered list of frequency and gain points, serialized under the labels f, g and values.
 * points must be set before any method runs, since each one iterates it.
 */
package blob.fit;

import blob.serial.Label;

public final class Spectrum {
	
	public static final class Point {
		
		public Point() {}
		
		/**
		 * Gain comes first in the arguments, frequency second.
		 */
		public Point(float gain, float frequency) {
			this.frequency = frequency;
			this.gain = gain;
		}
		
		Point(Point point) {
			gain = point.gain;
			frequency = point.frequency;
		}
		
		@Label(name = "f")
		public float frequency;
		
		@Label(name = "g")
		public float gain;
	}
	
	@Label(name = "values")
	public Point[] points;
	
	/**
	 * Subtracts in place; a value of 2 turns a gain of 5 into 3.
	 */
	public final void shiftGains(float value) {
		for(Point point : points)
			point.gain -= value;
	}
	
	/**
	 * Deep copy: every point is new, so changing the copy's gains leaves this spectrum unchanged.
	 */
	public final Spectrum copy() {
		final Spectrum copy = new Spectrum();
		copy.points = new Point[points.length];
		for(int i = 0; i < points.length; i++)
			copy.points[i] = new Point(points[i]);
		return copy;
	}
	
	public final float[] frequencies() {
		final float[] freqs = new float[points.length];
		for(int i = 0; i < freqs.length; i++)
			freqs[i] = points[i].frequency;
		return freqs;
	}
	
}
