/*
 * Lists the user's licenses in a sortable table and lets each row be imported into the license
 * store. The constructor turns License records into LicenseItem rows, keeping only those whose
 * feature resolves to a known pack and noting whether the store already holds the license. A row's
 * Import action comes back to accept, which either warns that the license is already present or
 * asks the manager to download and apply it.
 */
package blob.account;

import blob.clrouting.Dimens;
import blob.table.Column;
import blob.table.Table;
import blob.rows.IndexedCallback;
import blob.rows.Row;
import blob.rows.RowArrayList;
import blob.actions.ActionPanel;
import blob.license.LicenseStore;
import blob.stage.ScreenManager;
import blob.menu.Handles;
import blob.pack.Pack;
import blob.license.Products;
import blob.licensemodel.License;
import blob.toast.Toast;

import java.util.ArrayList;
import java.util.List;

public final class LicenseListScreen extends AccountPage implements IndexedCallback {
    private final Table<Row<LicenseItem>> licenseList = new Table<>(context);
    private final LicenseStore licenseStore;

    public LicenseListScreen(ScreenManager context, AccountManager manager,
                             List<License> licenses, LicenseStore licenseStore) {
        super(context, manager);
        setTitle("Select licenses to import");

        this.licenseStore = licenseStore;

        List<LicenseItem> items = new ArrayList<>();
        for (License item : licenses) {
            LicenseItem entry = new LicenseItem();
            // Licenses whose feature has no matching pack are skipped and never shown.
            entry.feature = Products.findPack(item.feature);
            if (entry.feature != null) {
                entry.key = item.uid;
                entry.activeCount = item.totalActiveActivations;
                entry.limit = item.maxActivations;
                // A non-null result marks the license as installed, which blocks re-import in
                // accept.
                entry.installed = licenseStore.findLicense(item.uid);
                items.add(entry);
            }
        }

        // A single Import action with id -1, shared by every row's action panel.
        Handles handles = new Handles(-1, "Import", "", 0);
        Handles[] actionButtons = {handles};
        licenseList.setColumns(new Column[]{
                new Column("License",true, 1.0f),
                new Column("Active", true, 0.3f),
                new Column("Limit", true, 0.3f),
                ActionPanel.createSection(actionButtons, 0.3f),
        });
        licenseList.rowFactory = (ctx, row, cells) -> {
            ActionPanel<Row<LicenseItem>> panel = new ActionPanel<>(ctx, row, cells, actionButtons);
            panel.actionListener = this;
            return panel;
        };

        RowArrayList<LicenseItem> rows = new RowArrayList<>();
        for (LicenseItem license : items) {
            rows.addRow(license,
                    license.feature.getName(),
                    String.valueOf(license.activeCount),
                    String.valueOf(license.limit), null);
        }

        // Column 1 sorts by active activations and column 2 by the limit; any other column,
        // including the name column 0, sorts by name ignoring case. The descending flag is not
        // read here.
        licenseList.comparatorFactory = (column, descending) -> {
            if (column == 1) {
                return (a, b) -> a.value.activeCount - b.value.activeCount;
            } else if (column == 2) {
                return (a, b) -> a.value.limit - b.value.limit;
            } else {
                return (a, b) -> a.cells[0].getValue().compareToIgnoreCase(b.cells[0].getValue());
            }
        };
        licenseList.setRows(rows);

        addChild(licenseList);
    }

    @Override
    public float fitWidth(float outterWidth) {
        // Takes the larger of Dimens.screenWidth times 600 and 80% of the outer width, capped at
        // the outer width. For example, with an outer width of 1000 and a product of 500 the
        // result is max(500, 800) = 800.
        float relativeWidth = Dimens.screenWidth * 600f;
        float maxWidth = outterWidth * 0.8f;
        return Math.min(outterWidth, Math.max(relativeWidth, maxWidth));
    }

    @Override
    public void layoutContent(float absX, float absY, float width, float height) {
        licenseList.layout(absX, absY, width, height);
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public void accept(int index, Object value) {
        // value is the row handed over by the action panel; index is not used.
        Row<LicenseItem> license = (Row<LicenseItem>) value;
        if (license.value.installed != null) {
            Toast.show(context, "License already imported", 0);
        } else {
            manager.downloadLicense(license.value.key, licenseStore);
        }
    }

    public static final class LicenseItem {
        public String key;
        public Pack feature;
        public int activeCount, limit;
        public blob.record.License installed;

        @Override
        public String toString() {
            return feature.getName() + (installed != null ? "\n[Already installed]" : "");
        }
    }
}
