package blob.layout6;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class FlowLayoutTest {

	@Test
	void aZeroWidthChildWrappedToTheLastRowIsLaidOutOnIt() {
		final FlowLayout flow = new FlowLayout();
		final ListLayout wide = new ListLayout(SpacedLayout.Distribute, 0);
		wide.setSize(120, 10);
		final ListLayout empty = new ListLayout(SpacedLayout.Distribute, 0);
		empty.setSize(0, 10);
		flow.addChild(wide);
		flow.addChild(empty);

		flow.layout(0, 0, 100, 100);
		assertEquals(10 + flow.lineGap, empty.getBounds().y, 1e-4);
	}
}
