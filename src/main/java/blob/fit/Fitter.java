/*
 * Fits one band per channel unit, greedily, to the residual between a target shape and a given
 * curve, offset by a level. Each pass finds the largest deviation between 40 and 15000 Hz and
 * places a band there. It then scans 21 strength values for the smallest squared error and adds
 * the chosen band's response into the residual. The result is Segments holding each band's range
 * and a copy of the shape with every fitted response added.
 */
package blob.fit;

import blob.channel.ChannelUnit;
import blob.style.ColorValue;
import blob.channel.Channel;
import blob.filter.FilterResponse;
import blob.fit.Curve.Range;
import blob.fit.Curve.Segments;
import blob.fit.Spectrum.Point;
import blob.math.FloatUtil;
import blob.model2.ValueModel;

import java.util.Arrays;

public final class Fitter {
	
	public final Spectrum shape;
	
	/**
	 * Subtracted from every residual gain before fitting, so it sets the reference the deviations
	 * are measured against.
	 */
	private final float level;
	
	public Fitter(Spectrum shape, float level) {
		this.shape = shape;
		this.level = level;
	}
	
	public final Segments fit(final Channel channel, final ColorValue response, float[] curve) {

		final ChannelUnit[] units = channel.unitSet.getUnits();
		final Curve curve_ = new Curve(response);
		
		final Segments segs = new Segments(units.length);
		// Copied so that adding fitted responses never changes the caller's shape.
		segs.shape = shape.copy();

		final Spectrum s1 = shape.copy();
		
		// Residual equals the shape gain minus the curve value, so curve needs at least as many
		// values as points. For example, shape 3, curve 1 and level 0.5 give a residual of 1.5.
		for(int i = 0; i < s1.points.length; i++)
			s1.points[i].gain -= curve[i];
		
		final float[] freqs = s1.frequencies();
		final float[] bandResponse = new float[s1.points.length];
		final FilterResponse ax = new FilterResponse(freqs);
					
		s1.shiftGains(level);
		
		for(int b = 0; b < units.length; b++) {
			final Range range = segs.segments[b];
			// work is the same object for every band, so each band fits only what earlier bands
			// left.
			final Spectrum work = s1;
			float maxError = 0.0f;
			float maxGain = 0.0f;
			Point maxPoint = null;
			// strongest remaining deviation within 40 Hz .. 15 kHz
			for(int i = 0; i < work.points.length; i++) {
				final Point point = work.points[i];
				if(point.frequency < 40 ||
						point.frequency > 15000)
					continue;
				final float error = point.gain;
				final float aError = Math.abs(error);
				if(aError > maxError) {
					maxError = aError;
					maxGain = error;
					maxPoint = point;
				}
			}
			// A largest deviation under 1.0 leaves this band unfitted with its default range.
			// Since fits lie at or above 40, unfitted ranges (upper 30) sort ahead of all fitted
			// ones.
			if(maxPoint == null || maxError < 1.0f)
				maxPoint = null;
			final Point find = maxPoint == null ? null :
				new Point(maxGain, maxPoint.frequency);
			if(find != null) {
				range.upper = find.frequency;
				// A residual of +4 at 1000 gives an upper of 1000 and a lower of −4.
				range.lower = -find.gain;
				// scan the step for the smallest squared error
				float accuracy = 0.05f;
				float alpha = 0.0f;
				// Starting at the largest float means the first finite candidate is always kept.
				float sum = Float.MAX_VALUE;
				// Tries 21 fractions from 0 to 1 in steps of 0.05.
				for(float alpha_ = 0.0f, sum_; alpha_ < 1.0f + accuracy / 2; alpha_ += accuracy) {
					final float value = curve_.response.denormalize(alpha_);
					ax.compute(range.upper, range.lower, value, bandResponse, 1.0);
					sum_ = 0.0f;
					for(int j = 0; j < bandResponse.length; j++)
						sum_ += Math.pow(bandResponse[j] + work.points[j].gain, 2.0);
					if(sum_ < sum) {
						// Stores the denormalized value, not the fraction, so step holds a value
						// on the response's own scale.
						alpha = value;
						sum = sum_;
					}
				}
				range.step = alpha;
				// Recomputed because bandResponse still holds the last scanned candidate, not the
				// best one.
				ax.compute(range.upper, range.lower, range.step, bandResponse, 1.0);
				for(int i = 0; i < bandResponse.length; i++) {
					work.points[i].gain += bandResponse[i];
					segs.shape.points[i].gain += bandResponse[i]; // shape is updated //
				}
			}
		}
		// Sorts by upper frequency.
		Arrays.sort(segs.segments, (r1, r2) -> Float.compare(r1.upper, r2.upper));
		return segs;
	}
	
	public final void reportLevel(float level_, ValueModel<Float> model) {
		final ColorValue v = model.getStyle();
		// Rounds the level in display units: normalize, convert to display, round, convert back,
		// then denormalize before updating the model with this fitter as the source.
		final float level = v.denormalize(v.fromDisplay(FloatUtil.round(v.toDisplay(v.normalize(level_)))));
		model.update(level, this);
	}
	
}
