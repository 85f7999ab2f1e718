package blob.effect;

import blob.geometry.PointF;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * A widget of a list of items of one kind, placed by the layout that {@link #getLayout()} gives;
 * its preferred size is the size of that layout.
 */
public abstract class EffectGroup<T extends Widget> extends Effect {
    public final List<T> items = new ArrayList<>();

    public EffectGroup(ScreenManager context) {
        super(context);
    }

    public void attachChild(T item) {
        items.add(item);
        addChild(item);
    }

    public abstract LayoutNode getLayout();

    @Override
    public LayoutNode buildLayout() {
        return getLayout();
    }

    /**
     * Takes the size of the items' layout as the preferred size.
     */
    public void finishLayout() {
        PointF size = getLayout().getSize();
        setSize(size.x, size.y);
    }

    public void relayout() {
        layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }

    /**
     * Disposes the given items and takes them out of the group.
     */
    protected void refreshItems(List<T> removed) {
        List<T> gone = new ArrayList<>(removed);
        for (T item : gone) {
            item.dispose();
        }
        removeChildren(gone);
        items.removeAll(gone);
    }
}
