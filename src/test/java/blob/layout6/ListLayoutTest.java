package blob.layout6;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.geometry.RectangleF;

import org.junit.jupiter.api.Test;

class ListLayoutTest {

	private static ListLayout sized(final float width, final float height) {
		final ListLayout node = new ListLayout(SpacedLayout.Distribute, 0);
		node.setSize(width, height);
		return node;
	}

	@Test
	void measuresAndGrowsChildrenToFillTheRow() {
		final ListLayout row = new ListLayout(SpacedLayout.Distribute, 5);
		final ListLayout narrow = sized(10, 20);
		final ListLayout wide = sized(30, 15);
		row.add(narrow);
		row.add(wide);

		row.getLayout();
		assertEquals(45, row.getSize().x);
		assertEquals(20, row.getSize().y);

		row.layout(0, 0, 90, 20);
		final RectangleF first = narrow.getBounds();
		final RectangleF second = wide.getBounds();
		assertEquals(21.25f, first.width, 1e-4);
		assertEquals(26.25f, second.x, 1e-4);
		assertEquals(63.75f, second.width, 1e-4);
		assertEquals(2.5f, second.y, 1e-4);
		assertEquals(15, second.height, 1e-4);
	}

	@Test
	void aChildOfUnknownWidthMakesTheRowWidthUnknown() {
		final ListLayout row = new ListLayout(SpacedLayout.Distribute, 5);
		row.add(sized(10, 20));
		row.add(sized(-1, 20));
		row.getLayout();
		assertEquals(-1, row.getSize().x);
	}
}
