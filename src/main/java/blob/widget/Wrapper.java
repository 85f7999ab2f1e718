package blob.widget;

import blob.scene2.LayoutNode;
import blob.layout6.CompositeLayout;
import blob.chart.Chart;
import blob.act.TextLabel;
import blob.effect.Effect;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * Shows a child widget {@code T} together with a title label and a chart.
 */
public final class Wrapper<T extends Widget> extends Effect {
    public final T item;
    /**
     * The wrapped widget; the same as item.
     */
    public final T content;

    private final TextLabel title;
    private final Chart frame = new Chart(context);

    public Wrapper(ScreenManager context, T item, String title) {
        super(context);
        this.item = item;
        this.content = item;
        this.title = new TextLabel(context, title);
        // The order of children is frame, item, title. The layout graph lists title, frame, item,
        // so the child order and the layout order differ.
        addChild(frame);
        addChild(item);
        addChild(this.title);
    }

    /**
     * Sets the width the layout gives the wrapper.
     */
    public void setPreferredWidth(float width) {
        setWidth(width);
    }

    @Override
    public final LayoutNode buildLayout() {
        CompositeLayout layout = new CompositeLayout(title, frame, item);
        // Builds a fresh layout graph on each call; nothing is cached here.
        layout.sizeMode = 1;
        return layout.getLayout();
    }
}
