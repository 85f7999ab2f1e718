package blob.surface;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

/**
 * A label of an LCD cell keeps to the row it was made for.
 */
class LcdLabelTest {
	@Test
	void closingALabelOfTheSecondRowClearsOnlyThatRow() {
		final LcdCell cell = new LcdCell(0, (byte) 20, null);
		cell.rows[0] = "Kick";
		cell.rows[1] = "Snare";
		new LcdLabel(null, null, 1, 0, "lcd", cell).onClose();
		assertArrayEquals(new String[] { "Kick", "_" }, cell.rows);
	}
}
