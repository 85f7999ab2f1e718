package blob.lists;

import blob.act.TextLabel;
import blob.button.Button;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.clrouting.LongClickListener;
import blob.collections.ObservableList;
import blob.geometry.PointF;
import blob.effect.Effect;
import blob.list.ItemFactory;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of item views, one row each, under an optional title. A click on a view selects its
 * index and is passed on to the listener.
 */
public class MapAdapter<T, V extends Widget> extends Effect implements Attachable {
    public final ListAdapter<T, V> adapter;
    public Attachable listener;
    public LongClickListener longClickListener;
    /**
     * Makes the view of each item that setItems is given.
     */
    @SuppressWarnings("rawtypes")
    public ItemFactory itemFactory;
    private final List<V> views = new ArrayList<>();
    private final TextLabel title;
    private ValueModel<Integer> selection;
    private int selectedIndex = -1;
    private final PointF scroll = new PointF(0f, 0f);

    public MapAdapter(ScreenManager context) {
        this(context, new ListAdapter<>(context), null);
    }

    public MapAdapter(ScreenManager context, ListAdapter<T, V> adapter, String title) {
        super(context);
        this.adapter = adapter;
        adapter.list = this;
        this.title = title == null ? null : new TextLabel(context, title);
        if (this.title != null) {
            addChild(this.title);
        }
    }

    public final List<V> getItems() {
        return views;
    }

    public final void add(V view) {
        if (view instanceof Button) {
            final Button button = (Button) view;
            button.index = views.size();
            button.target = this;
        }
        views.add(view);
        addChild(view);
        onBoundsChanged();
    }

    /**
     * Replaces the views by one view an item, made by the item factory.
     */
    @SuppressWarnings("unchecked")
    public final void setItems(ObservableList<? extends T> items) {
        clear();
        for (int i = 0; i < items.size(); i++) {
            add((V) itemFactory.create(context, items.get(i), i));
        }
    }

    public final void clear() {
        removeChildren(views);
        views.clear();
        selectedIndex = -1;
        scroll.set(0f, 0f);
    }

    /**
     * Adds an item through the adapter, which makes and binds its view.
     */
    public final void addItem(T item) {
        adapter.addItem(item);
    }

    /**
     * Drops the views and the adapter's items, and scrolls back to the top.
     */
    public final void reset() {
        clear();
        adapter.items.clear();
        scroll.set(0f, 0f);
    }

    public final PointF getScrollPosition() {
        return new PointF(scroll);
    }

    public final void setScrollPosition(PointF position) {
        scroll.set(position);
        onBoundsChanged();
        scrolled(0f, 0f);
    }

    /**
     * Makes the model hold the index of the selected item.
     */
    public final void bindSelection(ValueModel<Integer> selection) {
        this.selection = selection;
        if (selection.getValue() != null) {
            selectedIndex = selection.getValue();
        }
    }

    public final void bindListener(LongClickListener listener) {
        this.longClickListener = listener;
    }

    public final void select(int index) {
        selectedIndex = index;
        if (selection != null) {
            selection.update(index, this);
        }
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onClick(int id) {
        select(id);
        if (listener != null) {
            listener.onClick(id);
        }
    }

    /**
     * Moves the title and the views by a row a wheel step while they reach past the list; one moved
     * out of the list is hidden, so it neither draws nor takes a tap there.
     */
    @Override
    public boolean scrolled(float amountX, float amountY) {
        final float max = Math.max(0f, children.size() * Dimens.rowHeight - boundsHeight);
        if (max <= 0f && scroll.y <= 0f) return false;
        scroll.y = Math.max(0f, Math.min(scroll.y + amountY * Dimens.rowHeight, max));
        onBoundsChanged();
        for (Widget row : children)
            row.setVisible(row.boundsY >= boundsY && row.boundsY + row.boundsHeight <= boundsY + boundsHeight + 1f);
        return true;
    }

    @Override
    public void onBoundsChanged() {
        float top = boundsY - scroll.y;
        if (title != null) {
            title.layout(boundsX, top, boundsWidth, Dimens.rowHeight);
            top += Dimens.rowHeight;
        }
        for (V view : views) {
            view.layout(boundsX, top, boundsWidth, Dimens.rowHeight);
            top += Dimens.rowHeight;
        }
    }
}
