/*
 * Popup that wraps a list adapter. The constructor makes the panel both the adapter's listener and
 * its child, so item clicks come back as onClick or onLongClick, are passed to the set handlers
 * and then hide the popup. If no long-click handler is set, show turns off long clicks on every
 * item first. Height follows the item count but is capped by the available height.
 */
package blob.ui3;

import blob.lists.MapAdapter;
import blob.stage.ScreenManager;

import java.util.Iterator;

public class ItemPanel<T extends MapAdapter<?, ?>> extends PopupBase implements blob.clrouting.Attachable, blob.clrouting.LongClickListener {

    public final T content;

    protected blob.clrouting.Attachable clickHandler;
    protected blob.clrouting.LongClickListener longClickHandler;

    public ItemPanel(ScreenManager screens, T control) {
        super(screens);
        this.content = control;
        control.listener = this;
        addChild(control);
    }

    public final void setClickListener(blob.clrouting.Attachable c) {
        clickHandler = c;
    }

    @Override
    public final void show() {
        // Without a long-click handler the items must not react to long clicks
        if (longClickHandler == null) {
            for (Iterator<?> iterator = content.getItems().iterator(); iterator.hasNext();) {
                // Every item must be a ListItem; any other type fails this cast.
                blob.widgets.ListItem item = (blob.widgets.ListItem) iterator.next();
                item.setLongClickable(false);
            }
        }
        super.show();
    }

    public final void setSelectedIndex(int idx) {
        content.select(idx);
    }

    @Override
    protected float computeHeight(float width, float maxHeigh) {
        int itemCount = content.getItems().size();
        // Each item takes a row height plus 1.5 spacings, so 4 items need 4 rows and 6 spacings.
        // That total is capped at maxHeigh less three spacings.
        return Math.min(itemCount * blob.clrouting.Dimens.rowHeight
                + itemCount * blob.clrouting.Dimens.spacing * 1.5f,
                maxHeigh - blob.clrouting.Dimens.spacing * 3);
    }

    @Override
    protected void layoutContent(float x, float y, float w, float ht) {
        content.setBounds(x, y, w, ht);
    }

    @Override
    public void onClick(int filter) {
        // clickHandler has to be set through setClickListener before a click arrives. The popup
        // hides after the handler runs.
        clickHandler.onClick(filter);
        hide();
    }

    @Override
    public void onLongClick(int filter) {
        // A long click hides the popup even when no handler is set.
        if (longClickHandler != null) {
            longClickHandler.onLongClick(filter);
        }
        hide();
    }

}
