package blob.weight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.fit.Spectrum;

import org.junit.jupiter.api.Test;

class WeightingTest {

	private static Spectrum flat(final float... frequencies) {
		final Spectrum spectrum = new Spectrum();
		spectrum.points = new Spectrum.Point[frequencies.length];
		for (int i = 0; i < frequencies.length; i++) {
			spectrum.points[i] = new Spectrum.Point(0, frequencies[i]);
		}
		return spectrum;
	}

	@Test
	void aWeightingIsZeroAtOneKilohertzAndCutsTheLowEnd() {
		final Spectrum spectrum = flat(1000, 100, 50);
		Weighting.create(1).applyWeighting(spectrum);
		assertEquals(0, spectrum.points[0].gain, 0.1);
		assertEquals(-19.1, spectrum.points[1].gain, 0.2);
		assertTrue(spectrum.points[2].gain < spectrum.points[1].gain);

		final Spectrum untouched = flat(100);
		Weighting.create(0).applyWeighting(untouched);
		assertEquals(0, untouched.points[0].gain);
	}
}
