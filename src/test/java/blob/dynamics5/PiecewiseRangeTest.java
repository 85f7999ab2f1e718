package blob.dynamics5;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PiecewiseRangeTest {

	/** A fader scale: nine equal segments over the break points, the last point repeated. */
	private static final float[] STEPS = {-128f, -60f, -40f, -30f, -20f, -10f, -5f, 0f, 5f, 10f, 10f};

	private final PiecewiseRange level = new PiecewiseRange(STEPS, " dB", 1, "Level", 0f);

	@Test
	void eachBreakPointTakesAnEqualShareOfTheTravelAndValuesBetweenAreLinear() {
		assertEquals(0f, level.positionOf(-128f), 1e-6f);
		assertEquals(7f / 9f, level.positionOf(0f), 1e-6f);
		assertEquals(1.5f / 9f, level.positionOf(-50f), 1e-6f);
		assertEquals(1f, level.positionOf(10f), 1e-6f);
		assertEquals(0f, level.positionOf(-500f), 1e-6f);
		assertEquals(1f, level.positionOf(40f), 1e-6f);
	}

	@Test
	void valueAtInvertsPositionOf() {
		assertEquals(-128f, level.valueAt(0f), 1e-4f);
		assertEquals(-50f, level.valueAt(1.5f / 9f), 1e-4f);
		assertEquals(0f, level.valueAt(7f / 9f), 1e-4f);
		assertEquals(10f, level.valueAt(1f), 1e-4f);
		assertEquals("-50.0 dB", level.formatWithUnit(level.positionOf(-50f)));
	}

	@Test
	void snapIndexPutsTheDefaultOnThatBreakPoint() {
		level.snapIndex = 7;
		assertEquals(0f, level.valueAt(level.getDefault()), 1e-4f);
	}
}
