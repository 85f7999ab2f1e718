package blob.layout4;

import blob.clrouting.Attachable;
import blob.effect.Effect;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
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
    private Attachable listener;
    private ValueModel<Integer> selection;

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

    /**
     * Shows one item for each rack of the controller's effects processor; an item clicked becomes
     * the selection, and the listener is told its index.
     */
    public void bind(ChannelController<?> controller, Attachable listener, ValueModel<Integer> selection) {
        this.listener = listener;
        this.selection = selection;
        showItems(controller.fxProcessor == null ? 0 : controller.fxProcessor.racks.size());
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        boolean handled = super.touchUp(screenX, screenY, pointer, button);
        if (listener == null) {
            return handled;
        }
        for (int i = 0; i < items.length; i++) {
            if (items[i].containsPoint(screenX, screenY)) {
                selection.update(i, this);
                listener.onClick(i);
                return true;
            }
        }
        return handled;
    }

    @Override
    public void onBoundsChanged() {
        listView.layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }
}
