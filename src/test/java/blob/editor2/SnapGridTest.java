package blob.editor2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.geometry.PointI;
import blob.geometry.RectangleF;

import org.junit.jupiter.api.Test;

class SnapGridTest {

	private static void assertRect(float x, float y, float w, float h, RectangleF r) {
		assertEquals(x, r.x, 1e-4f);
		assertEquals(y, r.y, 1e-4f);
		assertEquals(w, r.width, 1e-4f);
		assertEquals(h, r.height, 1e-4f);
	}

	private static SnapGrid grid(float x, float y) {
		final SnapGrid grid = new SnapGrid();
		grid.setBounds(x, y, 400f, 200f);
		return grid;
	}

	@Test
	void resizingSnapsBothCornersAndMovingKeepsTheSize() {
		final SnapGrid grid = grid(0f, 0f);
		assertEquals(10f, grid.cellWidth, 1e-6f);
		assertRect(10f, 20f, 30f, 30f, grid.snap(null, new RectangleF(12f, 17f, 33f, 26f), 0));
		// the far corner lands on (40, 50) and the size stays 33 x 26
		assertRect(7f, 24f, 33f, 26f, grid.snap(null, new RectangleF(12f, 17f, 33f, 26f), 1));
		// snapped corners stay inside the grid area
		assertRect(0f, 180f, 400f, 20f, grid.snap(null, new RectangleF(-7f, 183f, 430f, 40f), 0));
	}

	@Test
	void densityPicksTheCellCountAndCellsMapBothWays() {
		final SnapGrid grid = grid(100f, 50f);
		grid.setDensity(3);
		assertEquals(10, grid.cellCountX);
		assertEquals(5, grid.cellCountY);
		assertEquals(140f, grid.cellToPosition(1, 2, false).x, 1e-4f);
		assertEquals(130f, grid.cellToPosition(1, 2, false).y, 1e-4f);
		final PointI cell = grid.positionToCell(grid.cellToPosition(3, 4, true).x, grid.cellToPosition(3, 4, true).y);
		assertEquals(3, cell.x);
		assertEquals(4, cell.y);
	}
}
