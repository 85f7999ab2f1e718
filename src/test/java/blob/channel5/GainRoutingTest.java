package blob.channel5;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.dx.Curve;
import blob.property2.PropertyFactory;

import org.junit.jupiter.api.Test;

class GainRoutingTest {

	@Test
	void toolWeighsItsGainAtTheSnappedDecibelValue() {
		final GainRouting routing = new GainRouting(null);
		routing.routes = new PropertyFactory[] { new PropertyFactory(null, "ch.1.eq.27", 0f) };
		final GainRouting.TiltTool tilt = new GainRouting.TiltTool(routing, 0);
		tilt.getGainValue().update(3.1f, null);
		final float[] weighed = new float[1];
		final Curve curve = new Curve(f -> f, db -> {
			weighed[0] = db;
			return 0.25f;
		});

		tilt.attenuation(curve, tilt, 0);
		assertEquals(3f, weighed[0], 1e-4f);
	}
}
