package blob.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ValueFormatTest {

	@Test
	void fixedPadsRoundsSignsAndDropsTheDotForZeroDecimals() {
		assertEquals("+2.50", ValueFormat.formatFixed(2.5f, 2, true));
		assertEquals("-1.2", ValueFormat.formatFixed(-1.234f, 1, true));
		assertEquals("0.0", ValueFormat.formatFixed(0f, 1, true));
		assertEquals("1.3", ValueFormat.formatFixed(1.25f, 1, false));
		assertEquals("3", ValueFormat.formatFixed(2.6f, 0, false));
	}

	@Test
	void durationPicksTheUnitBySize() {
		assertEquals("500 μs", ValueFormat.formatDuration(0.5f));
		assertEquals("2.50 ms", ValueFormat.formatDuration(2.5f));
		assertEquals("25.0 ms", ValueFormat.formatDuration(25f));
		assertEquals("250 ms", ValueFormat.formatDuration(250f));
		assertEquals("2.50 s", ValueFormat.formatDuration(2500f));
	}

	@Test
	void hmsSplitsFieldsAndCutsMillisecondsToHundredths() {
		// 1 h + 2 min + 3 s + 456 ms
		assertEquals("01h 02m 03s 45", ValueFormat.formatHms(3_600_000L + 120_000L + 3_000L + 456L));
		assertEquals("100h 00m 00s 00", ValueFormat.formatHms(100L * 3_600_000L));
	}

	@Test
	void frequencyDropsDecimalsAsTheValueGrowsWithinEachUnit() {
		assertEquals("1.235 MHz", ValueFormat.formatFrequency(1_234_567f));
		assertEquals("12.3 kHz", ValueFormat.formatFrequency(12_345f));
		assertEquals("1.50 kHz", ValueFormat.formatFrequency(1_500f));
		assertEquals("440 Hz", ValueFormat.formatFrequency(440f));
		assertEquals("31.5 Hz", ValueFormat.formatFrequency(31.5f));
		assertEquals("5.00 Hz", ValueFormat.formatFrequency(5f));
	}

	@Test
	void kiloNotationUsesTheKAsDecimalMark() {
		assertEquals("12.3", ValueFormat.formatKilo(12.34f));
		assertEquals("5", ValueFormat.formatKilo(5f));
		assertEquals("2k", ValueFormat.formatKilo(2000f));
		assertEquals("1k2", ValueFormat.formatKilo(1200f));
		assertEquals("1k25", ValueFormat.formatKilo(1250f));
		assertEquals("12k3", ValueFormat.formatKilo(12_345f));
	}

	@Test
	void fileSizeUsesBinaryUnitsAndRejectsNegativeSizes() {
		assertEquals("0B", ValueFormat.formatFileSize(0));
		assertEquals("512 B", ValueFormat.formatFileSize(512));
		assertEquals("1.50 KB", ValueFormat.formatFileSize(1536));
		assertEquals("1.00 MB", ValueFormat.formatFileSize(1L << 20));
		assertEquals("2.00 TB", ValueFormat.formatFileSize(2L << 40));
		assertThrows(IllegalArgumentException.class, () -> ValueFormat.formatFileSize(-1));
	}

	@Test
	void rangeIsOneBasedAndCountersArePaddedToThreeDigits() {
		assertEquals("9-16", ValueFormat.formatRange(2, 0, 8));
		assertEquals("4-11", ValueFormat.formatRange(1, 3, 8));
		assertEquals("007 042 123", ValueFormat.threeDigits(7) + " " + ValueFormat.threeDigits(42) + " " + ValueFormat.threeDigits(123));
	}
}
