package blob.selector;

import blob.browser.ItemBrowser;
import blob.item.BrowserItem;
import blob.menu.Handles;
import blob.options.Option;
import blob.rows.Row;
import blob.stage.ScreenManager;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBuilder;
import blob.widget.Widget;

import java.io.IOException;

/**
 * Lists the themes of a provider: a theme picked is loaded through the provider, and the listener
 * is told which one it was. The menu's Rename and Delete act on the theme picked next instead.
 */
public class ThemeSelectPopup<T extends BrowserItem> extends ItemBrowser {
    private SelectListener<T> listener;
    private int action;

    public ThemeSelectPopup(ScreenManager screens, ItemProvider provider) {
        super(screens, provider);
        setTitle("Select " + provider.getTypeName());
    }

    public void setListener(SelectListener<T> listener) {
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onItemSelected(int index, Row<Option<BrowserItem>> row) {
        if (action != 0) {
            itemAction(action, row.value.getValue());
            return;
        }
        super.onItemSelected(index, row);
        if (listener != null) {
            listener.onSelect((T) row.value.getValue());
        }
    }

    @Override
    public void buildMenu(Handles menu) {
        menu.addItem(4, "Rename", "labels", 0);
        menu.addItem(2, "Delete", "trash", 0);
    }

    @Override
    public void menuItemSelected(int id, Widget view) {
        if (id != 2 && id != 4) {
            super.menuItemSelected(id, view);
            return;
        }
        action = id;
        setTitle((id == 2 ? "Delete " : "Rename ") + itemProvider.getTypeName());
    }

    /**
     * Action 2 deletes the item through the provider and 4 asks for its new name; 0 loads it.
     */
    @Override
    public void itemAction(int action, BrowserItem item) {
        this.action = 0;
        setTitle("Select " + itemProvider.getTypeName());
        if (action == 2) {
            itemProvider.delete(item);
            itemList.reload();
        } else if (action == 4) {
            final PopupBuilder popup = new PopupBuilder(context, context.game.appBridge);
            popup.title = "Rename " + item.getName();
            popup.message = item.getName();
            popup.build(name -> {
                try {
                    itemProvider.rename(item, name);
                } catch (IOException e) {
                    MessageDialog.showError(context, "Rename failed", e.getMessage()).show();
                    return false;
                }
                itemList.reload();
                return true;
            });
        } else {
            super.itemAction(action, item);
        }
    }

    /**
     * Told of the theme the user picked.
     */
    public interface SelectListener<T> {
        void onSelect(T item);
    }
}
