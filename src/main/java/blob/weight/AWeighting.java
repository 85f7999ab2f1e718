package blob.weight;

/**
 * A-weighting curve in decibels, offset by 2 dB.
 */
public final class AWeighting extends Weighting {
	
	@Override
	protected final double gainAt(float frequency) {
		// The constant 2 added to 20 log10 of the curve raises every value by 2 dB, so 1 kHz comes
		// out near 2 dB rather than near 0.
		return 2 + 20.0 * Math.log10(
				Math.pow(12200, 2) * Math.pow(frequency, 4) 
						/ ((Math.pow(frequency, 2) + Math.pow(20.6, 2)) *
								(Math.pow(frequency, 2) +
										Math.pow(
												12200, 2)) *
								Math.sqrt(Math.pow(frequency, 2) + 
										Math.pow(107.7, 2)) *
								Math.sqrt(Math.pow(frequency, 2) + 
										Math.pow(737.9, 2))
				));
	}
}
