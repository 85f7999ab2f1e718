/*
 * A panel that draws a chart with a row of preview items and forwards touches to a gesture helper.
 * The get method creates a small interactive preview item and adds it as a child. On each bounds
 * change the first count entries of items are laid out in one equal-weight group across the panel,
 * and the chart is laid out over the same bounds. Clicks are passed to the listener with
 * selectedIndex, which the constructor sets to 0.
 */
package blob.chart;

import blob.layout6.Extractor;
import blob.layout6.Group;
import blob.chart.Chart;
import blob.geometry.RectangleF;
import blob.widget.ActorPool;
import blob.preview.PreviewItem;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.util.ObservableRegistry;
import blob.touch.GestureView;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.effect.Effect;

import java.util.List;

public final class EqPreviewPanel extends Effect implements Attachable, ObservableRegistry {
    public EqPreviewPanel(ScreenManager screen) {
        super(screen);
        selectedIndex = 0;
    }

    public final ActorPool<PreviewItem> pool = new ActorPool<>(this);

    private final RectangleF bounds = new RectangleF();
    private final Chart chart = new Chart(context, "geq-preview");
    /**
     * This is assigned only in the constructor, so every click passed to the listener carries 0.
     */
    private final int selectedIndex;
    public Attachable listener;

    /** Creates a small preview item and attaches it to this panel. */
    @Override
    public final Object get() {
        var item = new PreviewItem(context);
        item.setStyle("small");
        item.setOrigin(0, 0);
        item.setInteractive(true);
        item.highlighted = true;
        // Each call adds a new child, so the panel draws and lays out every item that get returns.
        addChild(item);
        return item;
    }

    /**
     * The layout reads the first count entries, so count must not exceed items.size(), and items
     * must be set whenever count is above zero.
     */
    public List<PreviewItem> items;
    public int count;

    @Override
    public final void onBoundsChanged() {
        final var margin = Dimens.margin;
        // This gives a strip 2*margin high, centred vertically. For example, with boundsY 0,
        // height 100 and margin 8, y is 42 and the strip spans 42 to 58.
        var y = boundsY + boundsHeight * 0.5F - margin;
        bounds.x = boundsX;
        bounds.width = boundsWidth;
        bounds.y = y;
        bounds.height = margin * 2;
        var pack = new Group(1);
        // Every item gets the same weight of 1, so the width is shared equally.
        for (int i = 0; i < count; i++) pack.add(items.get(i), 1.0F);
        var parkBox = new Extractor(pack.getLayout());
        parkBox.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
        chart.layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }

    @Override
    public final void draw(SpriteRenderer r, float l) {
        // While disabled, neither the chart nor the children are drawn. The chart is drawn first
        // so that the children appear on top of it.
        if (!enabled) return;
        chart.draw(r, l);
        super.draw(r, l);
    }

    private final GestureView touchHandler = new GestureView(this, this, null);

    @Override
    public final boolean touchDown(float screenX, float screenY, int pointer) {
        touchHandler.press();
        return true;
    }

    @Override
    public final void touchDragged(float screenX, float screenY) {
        touchHandler.hitTest(screenX, screenY);
    }

    @Override
    public final void touchUp(float screenX, float screenY, int pointer) {
        touchHandler.release();
    }

    @Override
    public final void onClick(int id) {
        // The id passed in is ignored, and the listener receives selectedIndex instead.
        if (listener != null) listener.onClick(selectedIndex);
    }
}
