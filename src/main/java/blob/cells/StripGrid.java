package blob.cells;

import blob.effect.Effect;
import blob.mixer20.ChannelController;
import blob.stage.ScreenManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of eight strip cells of equal width.
 */
public class StripGrid extends Effect {
    public static final int COLUMNS = 8;
    public final List<StripCell> cells = new ArrayList<>();

    public StripGrid(ScreenManager context, ChannelController<?> controller) {
        super(context);
        for (int i = 0; i < COLUMNS; i++) {
            StripCell cell = new StripCell(context);
            cells.add(cell);
            addChild(cell);
        }
    }

    @Override
    public void onBoundsChanged() {
        float width = boundsWidth / COLUMNS;
        for (int i = 0; i < cells.size(); i++) {
            cells.get(i).layout(boundsX + i * width, boundsY, width, boundsHeight);
        }
    }
}
