/*
 * Lists the layouts held by the app's layout manager in a table and lets the user open, edit,
 * duplicate, delete, add or clear them. onShow first checks the pro license and the plan
 * restriction, then builds the list page once and refills it from the manager on every show. A row
 * click opens a dialog of the four actions, a long press opens the layout directly, and the row's
 * action buttons go through accept; all three end in handleItemAction. Duplicates and deletes set
 * layoutsChanged, and onClose autosaves when that flag is set.
 */
package blob.editor;

import blob.clrouting.Dimens;
import blob.app.LauncherScreen;
import blob.act.TextLabel;
import blob.table.Column;
import blob.table.SelectionListener;
import blob.table.Table;
import blob.rows.IndexedCallback;
import blob.rows.Row;
import blob.rows.RowArrayList;
import blob.actions.ActionPanel;
import blob.license.LicenseContext;
import blob.nodes.LayoutEvent;
import blob.editor2.Layout;
import blob.editor2.LayoutManager;
import blob.editor2.PanelBuilder;
import blob.app.App;
import blob.layout6.DockLayout;
import blob.mixers.SettingsMenu;
import blob.ui2.AppActions;
import blob.effect.Effect;
import blob.screen.Screen;
import blob.stage.ScreenManager;
import blob.menu.ConfirmDialog;
import blob.menu.Handles;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBase;
import blob.widget.Widget;
import blob.toast.Toast;
import blob.api.ApiException;
import blob.mix.MixService;

import java.io.IOException;
import java.util.List;

/**
 * Overview of the app layouts with actions to open, edit, duplicate and
 * delete them.
 */
public final class LayoutsScreen extends Screen implements SelectionListener,
    IndexedCallback {

  /* Page holding the layout list */
  private SettingsMenu<LayoutList> layoutView;

  /**
   * Assigned from app.layoutManager in onShow, so handleAction, addLayout and the row handlers
   * need onShow to have run first.
   */
  private LayoutManager layouts;
  /**
   * Set after a duplicate is created or a delete is confirmed. onClose reads it to decide whether
   * to autosave.
   */
  private boolean layoutsChanged;
  private LayoutList layoutList;

  /**
   * Ids 0 to 3 match the cases in handleItemAction. The same array drives the table's action
   * panels and the row context dialog.
   */
  private final Handles[] actions = {
    new Handles(0, "Open", "layout", 0),
    new Handles(1, "Edit", "gear", 0),
    new Handles(2, "Duplicate", "copy", 0),
    new Handles(3, "Delete", "trash", 0) };

  /**
   * Creates the screen listing the layout definitions.
   * 
   * @param launcher is the launcher this screen belongs to
   */
  public LayoutsScreen(LauncherScreen launcher) {
    super(launcher, 31);
  }

  /**
   * Shows the layout list, which is only available in the pro version.
   */
  @Override
  public void onShow() {

    // Without a pro license it shows a toast, runs the disconnect confirmation against screen 15
    // and navigates back. It returns before any title or list is set up.
    if (!((LicenseContext) context).isPro()) {
      Toast.show(screenManager, "Only available in pro version", 0);
      final Screen ref = (Screen) screenManager.getScreen(15);
      AppActions.confirmDisconnect(screenManager, ref);
      screenManager.navigateBack();
      return;
    }

    // A restricted plan shows an error and the disconnect confirmation, then returns without
    // building the list. This branch does not navigate back.
    if (app.session.plan.restricted) {
      AppActions.showRestrictedError(screenManager);
      final Screen ref = (Screen) screenManager.getScreen(15);
      AppActions.confirmDisconnect(screenManager, ref);
      return;
    }

    screenManager.setTitle("App Layouts");
    screenManager.showMessage("Overview");
    layouts = app.layoutManager;

    // The page is built only while layoutView is null. onClose disposes it and resets it to null,
    // so the next show builds a fresh list and page.
    if (layoutView == null) {

      // Set up the list for displaying layout definitions
      layoutList = new LayoutList(screenManager, actions, LayoutsScreen.this,
          LayoutsScreen.this);

      layoutView = new SettingsMenu<LayoutList>(screenManager, layoutList);
    }

    // Refilling on every show picks up layouts that were changed in the editor screens.
    refreshList();
    screenManager.activate(layoutView);
  }

  @Override
  public void onClose() {
    if (layoutView != null) {
      layoutView.dispose();
      layoutView = null;
    }
    if (layoutsChanged) {
      try {
        // An IOException from the autosave is caught and dropped, so closing continues.
        AppActions.autosave(screenManager, (MixService) app.getService());
      } catch (final IOException ex) {
      }
    }
  }

  @Override
  public boolean handleAction(int action, Widget item) {
    switch (action) {
    // "New" names the first layout "Mixer" and later ones by the current count. For example, with
    // two existing layouts the new one is named "layout-2".
    case 37:
      final List<Layout> all = layouts.layouts;
      final int count = all.size();
      if (count == 0) {
        addLayout("Mixer");
      } else {
        addLayout("layout-" + count);
      }
      return true;
    // "Clear" asks for confirmation, then empties the manager and refreshes the table.
    case 17:
      final MessageDialog dialog = new MessageDialog(screenManager,
          "Do you want to remove all layouts?");
      dialog.setTitle("Remove all layouts?");
      dialog.setPositiveButton("Yes", (b) -> {
        app.layoutManager.clearLayouts();
        refreshList();
      });
      dialog.setCancelButton("No", null);
      dialog.show();
      return true;
    default:
      return false;
    }
  }

  @Override
  public void buildMenu(Handles menu) {
    menu.addItem(37, "New", "new", 0);
    menu.addItem(17, "Clear", "undo", 0);
  }

  @Override
  public int getPriority() {
    return 0;
  }

  /**
   * Creates a new empty layout with the given name and opens it in the editor
   */
  private void addLayout(String name) {
    // Builds a fresh layout from the manager and fixes its orientation to 0.
    final Layout layout = new PanelBuilder(layouts).buildPanel(0);
    layout.settings.orientation = 0;

    // Clears the first two zones except the one of zone 0
    final LayoutEvent[] zones = layout.getZones();
    // Walks only the first two zones, so getZones must return at least two. Every zone except the
    // one returned for zone 0 is reset and loses its owner.
    for (int i = 0; i < 2; i++) {
      final LayoutEvent region = zones[i];
      if (region != layout.zoneFor(0)) {
        region.reset();
        region.owner = null;
      }
    }

    layout.setName(name);
    // This check runs before addLayout, so only a layout added to an empty manager gets behavior
    // 1. That value shows as "X" in the Mixer column.
    if (layouts.layouts.isEmpty()) {
      layout.settings.behavior = 1;
    }
    layouts.addLayout(layout);

    final LayoutEditor screen = (LayoutEditor) screenManager
        .getScreen(32);
    // The id is set before showNow so that the editor opens the new layout.
    screen.layoutId = layout.layoutId;
    screenManager.showNow(screen);
  }

  /**
   * Reloads the list from the layout manager.
   */
  private void refreshList() {
    // Returns quietly until onShow has created the list.
    if (layoutList == null) {
      return;
    }
    layoutList.setLayouts(layouts);
  }

  /**
   * Opens the selected layout
   */
  private void openLayoutEditor(Row<Layout> item) {
    // Screen 30 is used both by the Open action and by a long press.
    final LayoutScreen screen = (LayoutScreen) screenManager
        .getScreen(30);
    screen.layoutId = item.value.layoutId;
    screenManager.showNow(screen);
  }

  private void handleItemAction(int action, Row<Layout> item) {
    switch (action) {
    case 0:
      openLayoutEditor(item);
      break;
    case 1:
      final LayoutEditor screen = (LayoutEditor) screenManager
          .getScreen(32);
      screen.layoutId = item.value.layoutId;
      screenManager.showNow(screen);
    break;
    case 2:
      try {
        // If copyLayout throws ApiException, the exception is dropped and no popup appears.
        final Layout copy = layouts.copyLayout(item.value);
        layoutsChanged = true;

        final PopupBase popup = new LayoutEditor.LayoutSettings(screenManager, copy,
            (l, d, i) -> {
          refreshList();
        });
        // A close listener that receives false removes the copy again, so the duplicate is only
        // kept when the popup reports true.
        popup.setCloseListener((c) -> {
          if (!c) {
            layouts.removeLayout(copy);
          }
        });
        popup.setTitle("Duplicate Layout");
        popup.show();
      } catch (final ApiException ex) {
      }
      break;
    case 3:
      // The layout is captured before the dialog opens, so the Yes handler deletes that layout
      // even if the list changes in between.
      final Layout layout = item.value;
      final MessageDialog confirm = new MessageDialog(screenManager, "Delete layout "
          + layout.settings.name + "?");
      confirm.setTitle("Delete Layout?");
      confirm.setPositiveButton("Yes", (b) -> {
        layouts.removeLayout(layout);
        refreshList();
        layoutsChanged = true;
      });
      confirm.setCancelButton("No", null);
      confirm.show();
      break;
    }
  }

  /**
   * Opens a context menu when clicking on a row.
   * 
   * @param index is the index of the selected row
   * @param item is the corresponding row data
   */
  @Override
  public void onItemSelected(int index, Object item) {
    // The table rows are the Row<Layout> entries built in LayoutList.setLayouts.
    final Row<Layout> row = (Row<Layout>) item;
    final Layout layout = row.value;
    // The dialog is titled with the layout's name. The chosen action id is forwarded to
    // handleItemAction together with this row.
    ConfirmDialog.create(screenManager, layout.settings.name, actions,
        (a, i) -> handleItemAction(a, row)).show();
  }

  @Override
  public void onItemAction(int action, int index, Object item) {
  }

  /**
   * A long press skips the action dialog and opens the layout at once.
   */
  @Override
  public void onItemLongPress(int index, Object item) {
    final Row<Layout> row = (Row<Layout>) item;
    openLayoutEditor(row);
  }

  @Override
  public void accept(int action, Object item) {
    // Clicks on a row's action-panel buttons arrive here with the Handles id as the action.
    final Row<Layout> row = (Row<Layout>) item;
    handleItemAction(action, row);
  }

  /**
   * Displays a list of all existing layouts with the ability to edit them
   */
  static final class LayoutList extends Effect {

    /**
     * Header placed above the table by onBoundsChanged.
     */
    private final TextLabel header = new TextLabel(context, "Layouts");
    private final Table<Row<Layout>> table = new Table<>(context);

    public LayoutList(ScreenManager manager, Handles[] actions,
        LayoutsScreen owner, LayoutsScreen listener) {
      super(manager);
      // Table selection events go to owner, and clicks on the action buttons go to listener. The
      // screen passes itself for both.
      table.owner = owner;
      // The Name column is weighted 0.7 and sortable. Mixer and Startup are fixed at 50 units
      // wide, and the action section is weighted 0.5.
      table.setColumns(new Column[] {
          new Column("Name", true, 0.7f),
          new Column("Mixer").width(Dimens.UNIT * 50f),
          new Column("Startup").width(Dimens.UNIT * 50f),
          ActionPanel.createSection(actions, 0.5f)
      });
      table.rowFactory = (c, i, r) -> {
        final ActionPanel panel = new ActionPanel<>(c, i, r, actions);
        panel.actionListener = listener;
        return panel;
      };
      addChild(table);
      addChild(header);
    }

    public void setLayouts(LayoutManager layouts) {
      // The table is disposed and then given a new row list built from the manager's current
      // layouts.
      table.dispose();
      final RowArrayList<Layout> rows = new RowArrayList<Layout>();
      for (final Layout layout : layouts.layouts) {
        // behavior 1 marks the Mixer column and behavior 2 marks the Startup column. Because a
        // layout has one value, it shows at most one "X".
        final boolean suggested = layout.settings.behavior == 1;
        final boolean startup = layout.settings.behavior == 2;
        rows.addRow(layout, layout.settings.name, suggested ? "X" : "",
            startup ? "X" : "", null);
      }
      table.setRows(rows);
      // Re-layout happens only once real bounds exist. Before the first layout pass both sizes are
      // zero and onBoundsChanged will run later.
      if (boundsWidth > 0 && boundsHeight > 0) {
        onBoundsChanged();
      }
    }

    @Override
    public void onBoundsChanged() {
      // A new dock layout is built on each call, with the header on top and the table filling the
      // rest.
      final DockLayout layout = new DockLayout(Dimens.GAP);
      layout.setTop(header);
      layout.center = table;
      layout.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }
  }
}
