package blob.acu;

import blob.scene2.LayoutNode;
import blob.clrouting.Dimens;
import blob.layout6.CompositeLayout;
import blob.layout6.LayoutBase;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.chart.Chart;
import blob.effect.Effect;
import blob.stage.ScreenManager;
import blob.act.TextLabel;
import blob.widget.Widget;

/**
 * A basic layout panel that includes a frame and a text label.
 * <p>
 * Further widgets added to the panel are laid out after the text, spaced by {@link #padding}.
 * </p>
 */
public class LayoutPanel extends Effect {

    /**
     * The text element to display
     */
    public final TextLabel content;
    /**
     * The background panel
     */
    protected final Chart frame;
    /**
     * The padding to use
     */
    protected float padding;
    /**
     * Whether hidden child widgets are laid out too [default = false]
     */
    protected boolean includeAll;
    /**
     * The layout kind
     */
    private final int layoutKind;

    public LayoutPanel(ScreenManager context, String content) {
        this(context, content, 2);
    }
    public LayoutPanel(ScreenManager context, String content, int layoutKind) {
        super(context);
        this.padding = Dimens.gap;
        this.includeAll = false;
        this.frame = new Chart(this.context);
        this.layoutKind = layoutKind;
        this.addChild(frame);
        this.content = new TextLabel(context, content);
        this.addChild(this.content);
    }
    @Override
    public LayoutNode buildLayout() {
        // Widget 0 is the frame and 1 the text, so with fewer than three widgets the text itself
        // fills the child slot.
        if (children.size() < 3) {
            return new CompositeLayout(this.content, this.frame, this.children.get(1)).getLayout();
        }
        else if (children.size() == 3) {
            // Single child: No additional layout builder needed
            return new CompositeLayout(this.content, this.frame, this.children.get(2)).getLayout();
        }
        return new CompositeLayout(this.content, this.frame, buildChildLayout()).getLayout();
    }
    /**
     * Builds the column layout for child panels.
     */
    protected LayoutBase buildChildLayout() {
        SpacedLayout content;
        // Kind 2, the default, builds with ListBuilder; any other value uses ListLayout.
        if (this.layoutKind == 2) {
            content = new ListBuilder(0, this.padding);
        }
        else {
            content = new ListLayout(0, this.padding);
        }
        // Include all panels or just the visible ones per default
        for (int i = 2; i < this.children.size(); i++) {
            final Widget child = children.get(i);
            if (child.isVisible() || this.includeAll) {
                content.addChild(child);
            }
        }
        return content.getLayout();
    }

    /**
     * Leaves the width to the layout that holds the panel, and keeps the height that
     * {@link #setFixedHeight} gives.
     */
    public void useFixedHeight() {
        setWidth(-1f);
    }

    public void setFixedHeight(float height) {
        setHeight(height);
    }
}
