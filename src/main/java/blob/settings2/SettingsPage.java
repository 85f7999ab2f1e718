/*
 * Account page that lists resources in a sortable table, with three buttons choosing the tab
 * through tabIndex. Each tab change arrives in dataChanged, which rebuilds the table's columns,
 * comparator factory and rows for that tab. setData stores the settings bundle and two console
 * lists, then refreshes the current tab. Tab 0 lists settings entries in three columns; tab 1
 * lists primaryItems and tab 2 secondaryItems in five columns. Activating a row starts a download
 * through the manager, chosen by tab, and any IOException is shown in an error dialog.
 */
package blob.settings2;

import blob.account.AccountManager;
import blob.account.AccountPage;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.button.Button;
import blob.control.IntToggleProperty;
import blob.act.TextLabel;
import blob.layout6.DockLayout;
import blob.layout6.ListBuilder;
import blob.layout6.SpacedLayout;
import blob.model.Console;
import blob.model.ConsoleList;
import blob.model.Resource;
import blob.model.SettingsBundle;
import blob.param.ParamFactory;
import blob.rows.Row;
import blob.rows.RowArrayList;
import blob.stage.ScreenManager;
import blob.clrouting.Dimens;
import blob.table.Column;
import blob.table.Table;
import blob.table.DefaultTableWidget;
import blob.table.RowFormatter;
import blob.table.SelectionListener;
import blob.aqo.MainThreadTask;
import blob.ui3.MessageDialog;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class SettingsPage extends AccountPage
        implements SelectionListener, ChangeListener {
    private final Table<Row<Resource>> listView;
    private final Button settingsButton;
    private final Button presetsButton;
    private final Button themesButton;

    private List<Console> primaryItems = new ArrayList<>();
    private List<Console> secondaryItems = new ArrayList<>();
    /**
     * Null until setData runs; until then refreshList returns without touching the table.
     */
    private SettingsBundle dataSource;
    /**
     * Starts at tab 0; the buttons and dataChanged both work through this model.
     */
    public final ValueModel<Integer> tabIndex = ParamFactory.create(0);
    private final TextLabel helpLabel;

    /**
     * Passed to the download calls for every tab but 0; it may still be null when they run.
     */
    public Runnable callback;

    public SettingsPage(ScreenManager manager, AccountManager accountManager) {
        super(manager, accountManager);

        listView = new DefaultTableWidget<>(context);
        listView.owner = this;
        settingsButton = new Button(context, "Settings");
        presetsButton = new Button(context, "Presets");
        themesButton = new Button(context, "Themes");
        helpLabel = new TextLabel(context, "This list shows all your bookmarked items");

        setTitle("My settings");
        addChild(helpLabel);
        addChild(listView);
        addChild(settingsButton);
        addChild(presetsButton);
        addChild(themesButton);

        // Each button is bound to tabIndex with its own index: 0, 1 or 2.
        settingsButton.bind(new IntToggleProperty(tabIndex, 0));
        presetsButton.bind(new IntToggleProperty(tabIndex, 1));
        themesButton.bind(new IntToggleProperty(tabIndex, 2));

        // Registered last, so any tab change from here on rebuilds the list.
        tabIndex.addListener(this);
    }

    public final void setData(SettingsBundle settings, ConsoleList consoles, ConsoleList monitors) {

        primaryItems = consoles.items;
        secondaryItems = monitors.items;
        this.dataSource = settings;
        // Refreshes for the tab already chosen, so new data shows without a tab change.
        refreshList(tabIndex.getValue());
    }

    @Override
    public final float computeHeight(float parentWidth, float parentHeight) {
        // Example: a parent height of 800 gives 560.
        return parentHeight * 0.7f;
    }

    @Override
    public final float fitWidth(float parentWidth) {
        // Example: a parent width of 1000 gives 850.
        return parentWidth * 0.85f;
    }

    @Override
    public final void layoutContent(float x, float y, float w, float h) {

        // Built again on each call: help label on top, tab buttons down the left, table in the
        // centre.
        DockLayout root = new DockLayout(Dimens.padding);
        root.anchorMode = 1;
        root.setTop(helpLabel);
        SpacedLayout tabList = new ListBuilder(0, Dimens.padding);
        tabList.addChild(settingsButton);
        tabList.addChild(presetsButton);
        tabList.addChild(themesButton);
        root.setLeft(tabList.getLayout());
        root.center = listView;
        root.getLayout().layout(x, y, w, h);
    }

    private void refreshList(Integer filter) {
        if(primaryItems == null || dataSource == null)
            return;

        Column[] cols;
        // Created once per refresh and captured by the row-formatting lambdas below.
        final DateFormat dateInstance = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

        // filter is unboxed here, so a null Integer throws NullPointerException.
        if (filter == 0) {
            cols = new Column[] {
                    new Column("Name", true, 0.4f),
                    new Column("Creator", true, 0.3f),
                    new Column("Updated", true, 0.3f)
            };
            listView.setColumns(cols);

            // Column 2 sorts by the raw updated timestamp instead of its formatted date text;
            // other columns use the table's own comparator.
            listView.comparatorFactory =
                    (index, descending) -> {
                        if (index == 2)
                            return (a, b) -> Long.compare(a.value.updated, b.value.updated);
                        return listView.getComparator(index, descending);
                    };

            populateList(dataSource.settings,
                    n -> new String[] {
                            n.name,
                            n.owner.name,
                            dateInstance.format(new Date(n.updated))
                    });
            // Tab 0 ends here and does not reach the console columns.
            return;
        }

        // Any filter other than 0 and 2, which includes tab 1, lists primaryItems.
        List<Console> model = primaryItems;
        if (filter == 2)
            model = secondaryItems;

        cols = new Column[] {
                new Column("Name", true, 0.4f),
                new Column("Type", true, 0.3f),
                new Column("Console", true, 0.3f),
                new Column("Creator", true, 0.3f),
                new Column("Updated", true, 0.3f)
        };
        listView.setColumns(cols);

        listView.comparatorFactory =
                (index, descending) -> {
                    // Column 4, Updated, sorts by the raw timestamp, as on tab 0.
                    if (index == 4)
                        return (a, b) -> Long.compare(a.value.updated, b.value.updated);
                    return listView.getComparator(index, descending);
                };

        populateList(model,
                k -> new String[] {
                        k.name,
                        k.typeStr,
                        k.consoleModel,
                        k.owner.name,
                        dateInstance.format(new Date(k.updated))
                });
    }

    private <T extends Resource> void populateList(List<T> model,
                                                   RowFormatter<T> f) {
        // The model is read when the action runs, not when populateList is called, and every run
        // builds a fresh row list that replaces the table's rows.
        Runnable action = () -> {
            int n = model.size();
            RowArrayList<Resource> items = new RowArrayList<>();
            T item;
            for(int i = 0; i < n; i++) {
                item = model.get(i);
                // Each row keeps the resource itself as its value, next to the formatted cell
                // strings.
                items.addRow(item, f.get(item));
            }
            listView.setRows(items);
        };

        // Building the rows and calling setRows go through MainThreadTask.runOrPost instead of
        // running inline.
        new MainThreadTask(action).runOrPost();
    }

    @Override
    public final void onItemSelected(int index, Object value) {
        Row<Resource> info = (Row<Resource>) value;
    }

    @Override
    public final void onItemAction(int column, int index, Object value) {
        Row<Resource> info = (Row<Resource>) value;
    }

    @Override
    public final void onItemActivated(int index, Object value) {
        // The tab is read at activation time, so the download matches the tab now showing.
        final int mode = tabIndex.getValue();
        Row<Resource> info = (Row<Resource>) value;
        final Resource item = info.value;
        try {
            // Tab 0 calls downloadTheme without the callback; tab 1 calls downloadAndImport and
            // any other tab calls downloadAndImportTheme, both with the callback.
            if (mode == 0) {
                manager.downloadTheme(item);
            } else if (mode == 1) {
                manager.downloadAndImport(item, callback);
            } else {
                manager.downloadAndImportTheme(item, callback);
            }
        } catch (IOException e) {
            // Only IOException is caught and shown with its message; other exceptions propagate.
            MessageDialog.showError(context, "IO error", e.getMessage()).show();
        }
    }

    @Override
    public final void dataChanged(Object value, Object source) {
        // The value is the new tab index sent by tabIndex.
        refreshList((Integer) value);
    }
}
