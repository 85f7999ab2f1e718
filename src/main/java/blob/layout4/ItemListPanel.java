package blob.layout4;

import blob.effect.Effect;
import blob.scroll.VerticalScroller;
import blob.stage.ScreenManager;
import blob.widget.Widget;
import blob.widgets.ListItem;

/**
 * A scrollable list of items, one per index, that createItem makes; a subclass makes its own kind
 * of item.
 */
public class ItemListPanel extends Effect {
    private final VerticalScroller listView;
    private Widget[] items = new Widget[0];

    public ItemListPanel(ScreenManager context) {
        super(context);
        this.listView = new VerticalScroller(context);
        addChild(listView);
    }

    /**
     * Makes the item shown at the index; by default a plain list row.
     */
    public Widget createItem(int index) {
        return new ListItem(context);
    }

    /**
     * Rebuilds the list with the given number of items, made again for each index.
     */
    public void showItems(int count) {
        listView.clearWidgets();
        Widget[] next = new Widget[count];
        for (int i = 0; i < count; i++) {
            next[i] = createItem(i);
            listView.addChild(next[i]);
        }
        items = next;
    }

    public final Widget[] getItems() {
        return items;
    }

    @Override
    public void onBoundsChanged() {
        listView.layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }
}
