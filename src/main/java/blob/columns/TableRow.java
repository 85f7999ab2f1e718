package blob.columns;

import blob.effect.Effect;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * A row of a table: its cells side by side in equal widths, inset by the padding. Binding gives
 * the row the values of its cells and the data it stands for.
 */
public class TableRow extends Effect {
    public final int flags;
    protected float padding;
    protected Object rowData;

    public TableRow(ScreenManager context, int flags) {
        super(context);
        this.flags = flags;
    }

    public void bind(ValueModel[] properties, Object userData) {
        rowData = userData;
    }

    @Override
    public void onBoundsChanged() {
        int count = 0;
        for (Widget child : children) {
            if (child.isVisible()) count++;
        }
        if (count == 0) return;
        float width = (boundsWidth - 2f * padding) / count;
        float x = boundsX + padding;
        for (Widget child : children) {
            if (!child.isVisible()) continue;
            child.layout(x, boundsY + padding, width, Math.max(0f, boundsHeight - 2f * padding));
            x += width;
        }
    }
}
