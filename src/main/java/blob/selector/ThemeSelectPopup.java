package blob.selector;

import blob.browser.ItemBrowser;
import blob.item.BrowserItem;
import blob.options.Option;
import blob.rows.Row;
import blob.stage.ScreenManager;

/**
 * Lists the themes of a provider: a theme picked is loaded through the provider, and the listener
 * is told which one it was.
 */
public class ThemeSelectPopup<T extends BrowserItem> extends ItemBrowser {
    private SelectListener<T> listener;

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
        super.onItemSelected(index, row);
        if (listener != null) {
            listener.onSelect((T) row.value.getValue());
        }
    }

    /**
     * Told of the theme the user picked.
     */
    public interface SelectListener<T> {
        void onSelect(T item);
    }
}
