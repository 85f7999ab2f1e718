package blob.views;

import blob.layout4.ItemListPanel;
import blob.stage.ScreenManager;

/**
 * The item list of this console.
 */
public final class ItemListPanelImpl extends ItemListPanel {
    public ItemListPanelImpl(final ScreenManager context) {
        super(context);
    }
}
