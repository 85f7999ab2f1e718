package blob.chart;

import blob.effect.Effect;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * A panel that shows one row of a table: one child widget per cell, and the row's value.
 *
 * @param <W> the type of the cell widgets
 * @param <P> the row value type
 */
public abstract class BasePanel<W extends Widget, P> extends Effect {
    /** The cell widgets, in the order they were added. */
    protected final List<W> children = new ArrayList<>();
    /** The column that takes the room the other columns leave. */
    public final int bigColumn;
    /** The gap between two cells. */
    public float spacing;
    /** The value of the row shown, set by {@link #bindRow}. */
    protected P value;

    public BasePanel(ScreenManager context, int bigColumn) {
        super(context);
        this.bigColumn = bigColumn;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void addChild(Widget child) {
        super.addChild(child);
        children.add((W) child);
    }

    /**
     * Keeps a row's value; the subclasses that show rows bind its cell texts.
     */
    public void bindRow(ValueModel<String>[] cells, P value) {
        this.value = value;
    }

    /**
     * Places the cells side by side. A cell with a width of its own keeps it, except the big
     * column; the big column and the cells without a width share the rest.
     */
    @Override
    public void onBoundsChanged() {
        int count = children.size();
        if (count == 0) return;
        float fixed = 0f;
        int shared = 0;
        for (int i = 0; i < count; i++) {
            float width = children.get(i).getSize().x;
            if (i != bigColumn && width > 0f) fixed += width;
            else shared++;
        }
        float share = shared == 0 ? 0f : Math.max(0f, boundsWidth - spacing * (count - 1) - fixed) / shared;
        float x = boundsX;
        for (int i = 0; i < count; i++) {
            W cell = children.get(i);
            float width = cell.getSize().x;
            if (i == bigColumn || width <= 0f) width = share;
            cell.layout(x, boundsY, width, boundsHeight);
            x += width + spacing;
        }
    }
}
