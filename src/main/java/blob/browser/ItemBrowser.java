package blob.browser;

import blob.ui3.PopupBase;
import blob.aqo.MainThreadTask;
import blob.collections.FilteredList;
import blob.collections.ObservableList;
import blob.entries.ListEntry;
import blob.item.BrowserItem;
import blob.layout6.ListLayout;
import blob.options.Option;
import blob.rows.Row;
import blob.scene.LoadCallback;
import blob.scene.SavedScene;
import blob.stage.ScreenManager;
import blob.table.Column;
import blob.table.ColumnAccessor;
import blob.table.SelectionListener;
import blob.table.Table;
import blob.ui3.MessageDialog;
import blob.validate.MaxLengthValidator;
import blob.clrouting.Dimens;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

/**
 * Popup listing the items of a provider, one row each; a row picked is loaded through the
 * provider, and the browser is told how the load goes.
 */
public abstract class ItemBrowser extends PopupBase
    implements LoadCallback, FilteredList.Filter, SelectionListener<Row<Option<BrowserItem>>>
{

    public final ItemProvider itemProvider;
    protected final ItemList itemList;
    protected final ShownState shownState = new ShownState();
    /**
     * Shown while an item loads; set by the screen that opens the browser.
     */
    public LoadIndicator loadIndicator;
    private BrowserItem pending;

    protected ItemBrowser(ScreenManager screens, ItemProvider provider)
    {
        super(screens);
        itemProvider = provider;
        itemList = new ItemList(screens, this);
        itemList.listener = this;
        addChild(itemList);
        init();
    }

    protected void init()
    {
        List<Column> columns = new ArrayList<>();
        columns.add(new Column("Name", true, 0.4F));
        columns.addAll(itemProvider.getDefaultTabs());
        columns.add(new Column("Size", true, 0.2F));
        itemList.setColumns(columns.toArray(new Column[0]));
    }

    /**
     * Whether an item is listed; every item is, unless a subclass filters.
     */
    public boolean accepts(Option option)
    {
        return true;
    }

    @Override
    public boolean matches(Object item)
    {
        return accepts((Option)item);
    }

    /**
     * Adds the subclass's own widgets beside the list.
     */
    protected void draw(ListLayout layout, float width)
    {
    }

    @Override
    public void show()
    {
        itemList.reload();
        shownState.set(true);
        super.show();
    }

    @Override
    public void notifyClosed(boolean clickedOnPositiveButton)
    {
        super.notifyClosed(clickedOnPositiveButton);
        shownState.set(false);
    }

    @Override
    protected void layoutContent(float x, float y, float width, float height)
    {
        ListLayout layout = new ListLayout(0, Dimens.spacing);
        draw(layout, width);
        // The subclass's widgets stand in a row above the list, which takes the height left.
        float row = layout.getLayout().getSize().y;
        layout.layout(x, y, width, row);
        float top = row > 0 ? row + Dimens.spacing : 0;
        itemList.setBounds(x, y + top, width, height - top);
    }

    @Override
    public void onItemSelected(int index, Row<Option<BrowserItem>> row)
    {
        BrowserItem item = row.value.getValue();
        itemProvider.setCurrentItem(item);
        itemAction(0, item);
    }

    /**
     * Carries out an action picked for an item; action 0 loads it, as selecting it does.
     */
    public void itemAction(int action, BrowserItem item)
    {
        if (action != 0) return;
        pending = item;
        if (loadIndicator != null) loadIndicator.startLoading(item);
        itemProvider.setCurrentItem(item);
        itemProvider.load(item, this);
    }

    /**
     * Carries out an action picked for a list entry that is an item of this browser.
     */
    public void itemAction(int action, ListEntry entry)
    {
        if (entry instanceof BrowserItem) itemAction(action, (BrowserItem) entry);
    }

    /**
     * Forgets the item that is loading.
     */
    public void clearPending()
    {
        pending = null;
    }

    @Override
    public void onProgress(int progress)
    {
    }

    @Override
    public void onDone()
    {
        new MainThreadTask(() -> {
            itemList.reload();
            hide();
        }).runOrPost();
    }

    @Override
    public void onFailure(String message)
    {
        onError("Failed", message);
    }

    @Override
    public void onError(String title, String message)
    {
        new MainThreadTask(() -> MessageDialog.showError(context, title, message).show()).runOrPost();
    }

    /**
     * Shows that an item is being loaded.
     */
    public interface LoadIndicator
    {
        void startLoading(BrowserItem item);
    }

    /**
     * The items that a browser lists and what it can do with them.
     */
    public interface ItemProvider
    {
        String getTypeName();

        List<? extends BrowserItem> getItems();

        void setFilter(String filter);

        int getSourceType();

        void paste() throws IOException;

        void copy(BrowserItem item);

        void cut(BrowserItem item);

        void share(ScreenManager screens, BrowserItem item);

        void delete(BrowserItem item);

        void overwrite(BrowserItem item) throws IOException;

        void rename(BrowserItem item, String name) throws IOException;

        void load(BrowserItem item, ItemBrowser browser);

        BrowserItem create(String name) throws IOException;

        BrowserItem getCurrentItem();

        void setCurrentItem(BrowserItem item);

        /**
         * The cells shown after the name, one for each default tab.
         */
        default String[] describe(BrowserItem item)
        {
            return new String[0];
        }

        default List<Column> getDefaultTabs()
        {
            return new ArrayList<>();
        }

        default MaxLengthValidator getNameValidator()
        {
            return null;
        }

        default Comparator<Row<Option<SavedScene>>> getComparator(int columnType, boolean ascending,
                ColumnAccessor<Row<Option<SavedScene>>> deleteFlag)
        {
            Comparator<Row<Option<SavedScene>>> byColumn =
                (a, b) -> String.valueOf(deleteFlag.get(a, columnType)).compareToIgnoreCase(String.valueOf(deleteFlag.get(b, columnType)));
            return ascending ? byColumn : byColumn.reversed();
        }
    }

    /**
     * The table of the provider's items, filtered by the browser.
     */
    public static final class ItemList extends Table<Row<Option<BrowserItem>>>
    {
        private final ItemBrowser browser;
        public FilteredList<Option<BrowserItem>> dataList;

        ItemList(ScreenManager screens, ItemBrowser browser)
        {
            super(screens);
            this.browser = browser;
        }

        public void reload()
        {
            ObservableList<Option<BrowserItem>> options = new ObservableList<>();
            int id = 0;
            for (BrowserItem item : browser.itemProvider.getItems())
            {
                options.add(Option.of(item, id++));
            }
            dataList = new FilteredList<>(options, browser);
            ItemRowAdapter rows = new ItemRowAdapter(browser);
            rows.bindSource(dataList);
            setRows(rows);
            updateSelection();
        }

        /**
         * Selects the row of the provider's current item, or none.
         */
        public void updateSelection()
        {
            BrowserItem current = browser.itemProvider.getCurrentItem();
            int selected = -1;
            for (Option<BrowserItem> option : dataList)
            {
                if (option.getValue() == current)
                {
                    selected = option.id;
                }
            }
            selectWhere(selected, (row, value) -> row.value.id == value);
        }
    }

    /**
     * Whether the browser is shown, told to observers on every change.
     */
    public static final class ShownState
    {
        private final List<Consumer<Boolean>> observers = new ArrayList<>();

        public void observe(Consumer<Boolean> observer)
        {
            observers.add(observer);
        }

        void set(boolean shown)
        {
            for (Consumer<Boolean> observer : new ArrayList<>(observers))
            {
                observer.accept(shown);
            }
        }
    }
}
