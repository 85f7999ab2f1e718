package blob.selector;

import blob.effect.Effect;
import blob.stage.ScreenManager;

/**
 * A row of selectors of equal width, one for each title.
 */
public class SelectorGrid extends Effect {
    public final Selector[] cells;

    public SelectorGrid(ScreenManager context, String[] titles) {
        super(context);
        cells = new Selector[titles.length];
        for (int i = 0; i < titles.length; i++) {
            cells[i] = new Selector(context, titles[i]);
            addChild(cells[i]);
        }
    }

    @Override
    public void onBoundsChanged() {
        if (cells.length == 0) return;
        float width = boundsWidth / cells.length;
        for (int i = 0; i < cells.length; i++) {
            cells[i].layout(boundsX + i * width, boundsY, width, boundsHeight);
        }
    }
}
