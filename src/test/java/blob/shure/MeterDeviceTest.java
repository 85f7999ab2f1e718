package blob.shure;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Raw meter readings of the meter-only connection turned into dB.
 */
class MeterDeviceTest {
	@Test
	void aSilentReadingIsTheBottomOfTheScale() {
		assertEquals(-90f, MeterDevice.levelToDb(20));
		assertEquals(-90f, MeterDevice.levelToDb(0));
	}
}
