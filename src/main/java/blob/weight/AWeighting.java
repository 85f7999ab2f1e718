package blob.weight;

/**
 * A-weighting curve in decibels, 0 dB at 1 kHz.
 */
public final class AWeighting extends Weighting {
	
	@Override
	protected final double gainAt(float frequency) {
		// The constant 2 brings the curve to 0 dB at 1 kHz.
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
