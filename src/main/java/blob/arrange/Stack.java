package blob.arrange;

import blob.layout6.LayoutBase;
import blob.layout6.SpacedLayout;
import blob.scene2.LayoutNode;

/**
 * Lines up the nodes added to it, one after the other, with a gap between them; build gives the
 * layout of the line.
 */
public abstract class Stack {
    protected final SpacedLayout layout;

    protected Stack(SpacedLayout layout) {
        this.layout = layout;
    }

    public final void add(LayoutNode node) {
        layout.addChild(node);
    }

    public final LayoutBase build() {
        return layout.getLayout();
    }
}
