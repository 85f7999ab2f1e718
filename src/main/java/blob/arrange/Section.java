package blob.arrange;

import blob.layout6.CompositeLayout;
import blob.layout6.LayoutBase;
import blob.scene2.LayoutNode;
import blob.widget.Widget;

/**
 * A titled section: the title and the header bar over the section's content.
 */
public final class Section {
    private final CompositeLayout layout;

    public Section(Widget title, LayoutNode header, LayoutNode content) {
        this.layout = new CompositeLayout(header, title, content);
    }

    public LayoutBase build() {
        return layout.getLayout();
    }
}
