package blob.version;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class VersionNumberTest {

	@Test
	void compareReturnsOneWhenThisIsLowerAndTrailingZerosDoNotCount() {
		assertEquals(1, VersionNumber.of(1, 9).compareTo(VersionNumber.of(1, 10)));
		assertEquals(-1, VersionNumber.of(2, 0).compareTo(VersionNumber.of(1, 99)));
		assertEquals(0, VersionNumber.of(10, 12).compareTo(VersionNumber.of(10, 12, 0)));
		assertEquals(1, VersionNumber.of(10, 12, 2).compareTo(VersionNumber.of(10, 12, 2, 2)));
		assertEquals(-1, VersionNumber.of(10, 12, 2, 2).compareTo(VersionNumber.of(10, 12, 2)));

		final VersionNumber lenient = VersionNumber.of(10, 12);
		lenient.lenient = 1;
		assertEquals(0, lenient.compareTo(VersionNumber.of(10, 12, 2)));
	}

	@Test
	void parseHonoursRadixLimitAndSpacesAndFallsBackToOnePointZero() {
		assertArrayEquals(new int[] {10, 12}, VersionNumber.parse("10. 12", 5, 10).parts);
		assertArrayEquals(new int[] {1, 2}, VersionNumber.parse("1.2.beta", 2, 10).parts);
		assertArrayEquals(new int[] {10, 255}, VersionNumber.parse("a.ff", 3, 16).parts);
		final VersionNumber bad = VersionNumber.parse("V1.x", 3, 10);
		assertArrayEquals(new int[] {1, 0}, bad.parts);
		assertEquals("V1.x", bad.getLabel());
	}

	@Test
	void formatJoinsPartsDecimalOrUpperCaseHex() {
		assertEquals("1.20.3", VersionNumber.of(1, 20, 3).format());
		assertEquals("A.FF", VersionNumber.ofHex(10, 255).format());
	}

	@Test
	void differenceComparesOnlyTheSharedParts() {
		assertArrayEquals(new int[] {0, 2}, VersionNumber.of(10, 12, 2).difference(VersionNumber.of(10, 14)));
	}
}
