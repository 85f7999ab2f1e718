/*
 * Shows the controls of one MIDI device, found by name in the mix service's MIDI driver, as a
 * table on the left with an editor area on the right. selectedIndex is shared by the table
 * selection binding, the panel's row highlight and ControlSelectionListener, which opens an
 * ActionBoard for the control whenever the index is updated with a non-null source. editMode is
 * bound to the Find Control button. While it is true, every control reports selections to
 * onControlSelected, which maps the control back to its index. Sort order, selected control and
 * device id are written to and read from the ApplicationContext. New controls are added through
 * AddControlClickListener, and each row offers a menu to duplicate, edit or delete.
 */
package blob.midisetup;

import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.app.LauncherScreen;
import blob.app.App;
import blob.layout6.DockLayout;
import blob.layout6.Group;
import blob.effect.Effect;
import blob.screen.Screen;
import blob.widget.Widget;
import blob.aqo.MainThreadTask;
import blob.toast.Toast;
import blob.frame.Frame;
import blob.act.TextLabel;
import blob.button.Button;
import blob.button.IndexedButton;
import blob.table.Column;
import blob.table.SelectionListener;
import blob.adj.SortState;
import blob.table.Table;
import blob.rows.IndexedCallback;
import blob.rows.Row;
import blob.rows.RowArrayList;
import blob.actions.ActionPanel;
import blob.probe.ActionBoard;
import blob.ui2.AppActions;
import blob.stage.ScreenManager;
import blob.menu.Handles;
import blob.fontcache.Constants;
import blob.ui3.ChoicePopup;
import blob.ui3.MessageDialog;
import blob.util.ChannelMap;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.config.ApplicationContext;
import blob.param.ParamFactory;
import blob.controls3.ControlBase;
import blob.control.ControlRegistry;
import blob.controls3.ControlParam;
import blob.controls3.ControlSelectListener;
import blob.device5.MidiDevice;
import blob.midi3.ControlGroup;
import blob.midi3.MidiDeviceManager;
import blob.mix.MixService;

import java.io.IOException;
import java.util.List;

public final class DeviceControlsScreen extends Screen
    implements SelectionListener, ChangeListener, ControlSelectListener {

  /**
   * Taken from device.persistence in onShow. setEditing, the row menus and the add listener all
   * read it afterwards.
   */
  ControlGroup controllers;

  /**
   * Created in the first onShow and reused on later shows, which refill its rows.
   */
  ControlsPanel controlsPane;

  private MidiDevice device;

  /**
   * Filled only by restoreState and applied to the table once, when the pane is created.
   */
  private SortState sortState;
  private String deviceId;

  /**
   * Holds the option id of the selected row, which is the control's position in the list when
   * setControls ran.
   */
  private final ValueModel<Integer> selectedIndex = ParamFactory.create(0);

  /**
   * Toggled through the Find Control button binding. This screen listens and passes the value to
   * setEditing.
   */
  private final ValueModel<Boolean> editMode = ParamFactory.create(false);

  /**
   * Page on an assigned MIDI device to show all available controls in a list
   * 
   * @param launcher is the launcher menu instance from which this page was
   *        opened
   * @param deviceId is the assigned MIDI device for controller lookup
   */
  public DeviceControlsScreen(LauncherScreen launcher, String deviceId) {
    super(launcher, 36);
    this.deviceId = deviceId;
    // ControlSelectionListener opens the editor board for each non-null-source update of the
    // selection.
    selectedIndex.addListener(new ControlSelectionListener());
    editMode.addListener(this);
  }

  /**
   * Saves the setup before the screen closes
   */
  @Override
  public boolean canBeClosed() {
    try {
      // An IOException from the autosave is ignored, so closing is never blocked by a failed save.
      AppActions.autosave(screenManager, (MixService) service);
    } catch (final IOException ex) {
      // can be ignored here
    }
    return super.canBeClosed();
  }

  /**
   * Restores the sort state, the selected control and the device id
   */
  @Override
  public void restoreState(ApplicationContext context) {
    super.restoreState(context);
    // With nothing stored, sorting defaults to column 0, ascending.
    sortState = new SortState(context.get("sortId", 0),
        context.get("sortAsc", true, Boolean.class));
    // The update uses a null source, which ControlSelectionListener ignores, so restoring the
    // selection does not open an editor.
    selectedIndex
        .update(context.get("selCntrl", selectedIndex.getValue()), null);
    deviceId = context.get("devId", deviceId);
  }

  /**
   * Sets up the table again and assigns the controllers from the resolved MIDI
   * device for this instance
   */
  @Override
  public void onShow() {
    final MidiDeviceManager deviceManager = ((MixService) service).midiDriver;
    // Both a missing device id and a name the driver cannot find send the user back before
    // anything is shown.
    if (deviceId == null) {
      screenManager.navigateBack();
      return;
    }
    device = deviceManager.findDeviceByName(deviceId);
    if (device == null) {
      screenManager.navigateBack();
      return;
    }
    screenManager.setTitle(device.name);
    screenManager.showMessage("Midi Controls");
    controllers = device.persistence;
    if (controlsPane == null) {
      controlsPane = new ControlsPanel(screenManager, selectedIndex, this,
          new AddControlClickListener(), editMode);
      // The saved sort is applied only when the pane is first built, so it does not override a
      // sort chosen later.
      if (sortState != null) {
        final Table table = controlsPane.controlsTable;
        table.sortColumn = sortState.column;
        table.sortAscending = sortState.ascending;
      }
    }
    controlsPane.setControls(controllers.controls);
    // Reapplies the current edit mode to the freshly listed controls, because setEditing sets the
    // listener per control.
    setEditing(editMode.getValue());
    selectedIndex.removeListener(this);
    screenManager.activate(controlsPane);
  }

  @Override
  public void onClose() {
    if (controlsPane == null) {
      return;
    }
    controlsPane.dispose();
    // Clears each control's select listener so controls stop reporting to this screen while it is
    // hidden.
    setEditing(false);
  }

  /**
   * Saves the sort state, the selected control and the device id
   */
  @Override
  public void saveState(ApplicationContext context) {
    if (controlsPane != null) {
      final Table table = controlsPane.controlsTable;
      final SortState state = new SortState(table.sortColumn,
          table.sortAscending);
      // The sort is saved only while the pane exists. The selection and device id are always
      // saved.
      context.put("sortId", state.column);
      context.put("sortAsc", state.ascending);
    }
    context.put("selCntrl", selectedIndex.getValue());
    context.put("devId", deviceId);
  }

  /**
   * Offers to reset all controls of this device
   */
  @Override
  public boolean handleAction(int action, Widget item) {
    // Reset first drops disconnected controls, then resets each remaining one. onClose and onShow
    // then rebuild the table from the new state.
    if (action == 17) {
      final MessageDialog dialog = new MessageDialog(screenManager);
      dialog.setTitle("Remove all controls?");
      dialog.setMessage(
          "Do you want to remove all existing controls for this device?");
      dialog.setPositiveButton("Yes", (b) -> {
        controllers.removeDisconnected();
        for (final ControlBase control : controllers.controls) {
          control.reset();
        }
        onClose();
        onShow();
      });
      dialog.setCancelButton("No", null);
      dialog.show();
      return true;
    }
    return false;
  }

  @Override
  public void buildMenu(Handles menu) {
    menu.addItem(17, "Reset", "undo", 0);
  }

  private void setEditing(Boolean edit) {
    // edit is unboxed here, so a null value would throw a NullPointerException. true gives each
    // control this screen as its listener, and false clears it.
    final DeviceControlsScreen listener = edit ? this : null;
    for (final ControlBase control : controllers.controls) {
      control.selectListener = listener;
    }
  }

  /**
   * Selects the table row of the given control.
   */
  @Override
  public void onControlSelected(ControlBase control, int id) {
    // Finds the first control equal to the given one by a linear search. The update uses this
    // screen as its source, which also opens the editor board. With no match the selection stays
    // as it was.
    final List<ControlBase> controls = controllers.controls;
    for (int i = 0; i < controls.size(); i++) {
      if (controls.get(i).equals(control)) {
        selectedIndex.update(i, this);
        break;
      }
    }
  }

  private void selectControl(int keyIndex) {
    // The update is skipped when the index is already selected, so listeners do not fire twice. A
    // ControllerPage for the device and key opens in either case.
    if (selectedIndex.getValue() != keyIndex) {
      selectedIndex.update(keyIndex, this);
    }
    screenManager.showNow(new ControllerPage((LauncherScreen) app,
        device.deviceId, keyIndex));
  }

  @Override
  public void dataChanged(Object value, Object source) {
    setEditing((Boolean) value);
  }

  /**
   * Handles a click on a table row, opens the controller or a menu of
   * actions for it.
   */
  @Override
  public void onItemSelected(int index, Object item) {
    // Each row carries an Option whose payload is the control and whose id is its list position
    // from setControls.
    final Row<Option<ControlBase>> row = (Row<Option<ControlBase>>) item;
    final int keyIndex = row.value.id;
    final ControlBase control = row.value.getPayload();
    // A control without options only gets a toast, with no menu and no navigation.
    if (!control.hasOptions()) {
      Toast.show(screenManager, "This controller has no options", 0);
      return;
    }

    // Skip the menu for overriden controls
    if (control.getOverride() != null) {
      selectControl(keyIndex);
      return;
    }
    final ChoicePopup menu = new ChoicePopup(screenManager);
    menu.setTitle(control.title);
    menu.setOptions(new String[] {
        "Duplicate", "Duplicate and increment", "Edit", "Delete"
    }, (o) -> {
      switch (o) {
      case 0:
        // duplicateControl waits for the copy, and its returned key opens the new control. The
        // second option passes true instead of false.
        selectControl(
            controllers.duplicateControl(keyIndex, false).await());
        break;
      case 1:
        selectControl(
            controllers.duplicateControl(keyIndex, true).await());
        break;
      case 2:
        selectControl(keyIndex);
        break;
      case 3:
        final MessageDialog dialog = new MessageDialog(screenManager,
            "Delete " + control.title + "?");
        dialog.setTitle("Delete controller?");
        dialog.setPositiveButton("Yes", (b) -> {
          // Waits for the removal, rebuilds the table, then moves the selection to 0 if the
          // deleted control was selected. Because the source is non-null, control 0's board opens
          // when it exists.
          controllers.removeControlAt(keyIndex).await();
          onClose();
          onShow();
          if (selectedIndex.getValue() == keyIndex) {
            selectedIndex.update(0, DeviceControlsScreen.this);
          }
        });
        dialog.setCancelButton("No", (b) -> {
        });
        dialog.show();
        break;
      }
    });
    menu.show();
  }

  @Override
  public void onItemAction(int index, int action, Object item) {

  }

  @Override
  @SuppressWarnings("unchecked")
  public void onItemLongPress(int index, Object item) {
    final Row<Option<ControlBase>> row = (Row<Option<ControlBase>>) item;
    final int keyIndex = row.value.id;
    // Selects the row with this screen as source, so the editor board opens on the right while the
    // screen stays open.
    selectedIndex.update(keyIndex, DeviceControlsScreen.this);
  }

  final static class ControlsPanel extends Effect implements IndexedCallback,
      ChangeListener {

    private final TextLabel actionsHeader = new TextLabel(context, "Actions");

    /**
     * Package-visible so the screen can read and set the sort column and direction.
     */
    final Table<Row<Option<ControlBase>>> controlsTable = new Table<>(
        context);

    /**
     * Starts as an empty Frame. openControlEditor replaces it with a new board each time.
     */
    private Widget detailPanel;
    private final ValueModel<Integer> selectedIndex;

    private final IndexedButton addButton;
    private final Button findButton;

    private final SelectionListener<Row<Option<ControlBase>>> owner;

    ControlsPanel(ScreenManager manager, ValueModel selectedIndex,
        DeviceControlsScreen owner,
        AddControlClickListener addListener,
        ValueModel editMode) {
      super(manager);
      addButton = new IndexedButton(context, "Add Control", 0);
      findButton = new Button(context, "Find Control");
      // The single "..." button reaches accept, which forwards to the owner just like a row click.
      final Handles[] menu = {
        new Handles(0, "...", Constants.EMPTY, 0)
      };
      controlsTable.setColumns(new Column[] {
        new Column("Name", true, 0.35f),
        new Column("Type", true, 0.18f),
        new Column("Chn | Val", true, 0.15f),
        ActionPanel.createSection(menu, 0.15f)
      });
      controlsTable.rowFactory = (c, i, r) -> {
        final ActionPanel<Row<Option<ControlBase>>> panel = new ActionPanel<>(c, i, r,
            menu);
        // The panel itself receives the "..." clicks through its accept method.
        panel.actionListener = this;
        return panel;
      };
      controlsTable.setRowHeight(Dimens.ROW_HEIGHT);
      controlsTable.setHeaderHeight(Dimens.ROW_HEIGHT);

      this.owner = owner;
      controlsTable.owner = owner;
      this.selectedIndex = selectedIndex;
      this.detailPanel = new Frame(manager);

      addButton.target = addListener;
      findButton.bind(editMode);

      addChild(actionsHeader);
      addChild(findButton);
      addChild(controlsTable);
      addChild(addButton);
    }

    public void setControls(ControlRegistry list) {
      // index counts up with the iteration, so each row's option id equals the control's position.
      // The selection binding and highlightRow compare against this id.
      final RowArrayList<Option<ControlBase>> rows = new RowArrayList<>();
      int index = 0;
      for (final ControlBase control : list) {
        final String[] cols = new String[4];
        cols[0] = control.title;

        // Lookup the type of controller name using options attached to the
        // controller
        final ControlParam[] param = ControlBase.params();
        final Option[] options = new Option[param.length];
        for (int i = 0; i < param.length; i++) {
          options[i] = Option.of(param[i].label, param[i].value);
        }
        final ChannelMap map = new ChannelMap();
        map.setEntries(options);

        int foundIndex = map.findIndex(control.getKey());
        if (foundIndex == -1) {
          cols[1] = "N/A";
        } else {
          cols[1] = (String) options[foundIndex].getPayload();
        }

        cols[2] = control.getValueText();
        // Only three of the four text cells are filled; the fourth column is the action panel.
        rows.addRow(Option.of(control, index++), cols);
      }
      controlsTable.setRows(rows);
      // A row counts as selected when its option id equals the selected index.
      controlsTable.bindSelection(selectedIndex, (r, s) -> {
        return ((Option) r.value).id == s;
      });
      // The panel re-registers on every refill. dispose removes it again.
      selectedIndex.addListener(this);
    }

    @Override
    public void dispose() {
      super.dispose();
      selectedIndex.removeListener(this);
    }

    /**
     * Creates and displays the action board for the specified control.
     * If a board is already visible it will be replaced.
     * @param control is the selected controller to display
     */
    final void openControlEditor(ControlBase control) {
      // runOrPost performs the swap on the main thread. The old panel is disposed and removed, and
      // the new board takes the old bounds when the old panel had been laid out. Otherwise the
      // board waits for the next onBoundsChanged.
      new MainThreadTask(() -> {
        final Widget next = new ActionBoard(context, control);
        detailPanel.dispose();
        detailPanel.updateListeners();
        children.remove(detailPanel);
        if (detailPanel.boundsWidth > 0) {
          next.layout(detailPanel.boundsX, detailPanel.boundsY,
              detailPanel.boundsWidth, detailPanel.boundsHeight);
        }
        children.add(next);
        detailPanel = next;
      }).runOrPost();
    }

    @Override
    public void onBoundsChanged() {
      final DockLayout rows = new DockLayout(Dimens.GAP);
      final DockLayout top = new DockLayout(Dimens.GAP * 4f);

      final Group buttons = new Group(1);
      buttons.spacing = Dimens.GAP;
      buttons.add(addButton, 1f);
      buttons.add(findButton, 1f);
      top.setTop(buttons.getLayout());
      top.center = controlsTable;
      top.getLayout();

      // No more than half of the width for the left column
      final float stackWidth = Math.min(Dimens.UNIT * 500f,
          boundsWidth * 0.5f);
      top.setWidth(stackWidth);
      rows.setLeft(top.getLayout());

      final DockLayout menu = new DockLayout(Dimens.GAP);
      menu.setTop(actionsHeader);
      menu.center = detailPanel;
      rows.center = menu.getLayout();
      rows.getLayout();
      rows.layout(boundsX, boundsY, boundsWidth, boundsHeight);
      // The highlight is reapplied after every layout pass.
      highlightRow(selectedIndex.getValue());
    }

    private void highlightRow(Integer index) {
      controlsTable.selectWhere(index, (row, value) -> {
        final boolean sel = row.value.id == index.intValue();
        return sel;
      });
    }

    @Override
    public void dataChanged(Object value, Object source) {
      final Integer sel = (Integer) value;
      highlightRow(sel);
    }

    /**
     * Handle click on action item to open details or edit the controller
     */
    @Override
    public void accept(int index, Object item) {
      final Row<Option<ControlBase>> row = (Row<Option<ControlBase>>) item;
      // Forwarding to the owner makes the "..." button open the same menu as a row click.
      owner.onItemSelected(index, row);
    }
  }

  final class AddControlClickListener implements Attachable {

    @Override
    public void onClick(int which) {
      // Only button index 0 is handled. Any other value does nothing.
      if (which == 0) {
        final ChoicePopup addPopup = new ChoicePopup(screenManager);
        addPopup.setTitle("New Control");
        addPopup.setOptions(new String[] {
            "Fader (absolute values)",
            "Rotary (relative values)",
            "Button (on/off)"
        }, (index) -> {
          // Each choice adds a fader, rotary or button, waits for its new key and opens a
          // ControllerPage for that key.
          if (index == 0) {
            int key = controllers.addFader().await();
            screenManager.showNow(new ControllerPage((LauncherScreen) app,
                device.deviceId, key));
          } else if (index == 1) {
            int key = controllers.addRotary().await();
            screenManager.showNow(new ControllerPage((LauncherScreen) app,
                device.deviceId, key));
          } else if (index == 2) {
            int key = controllers.addButton().await();
            screenManager.showNow(new ControllerPage((LauncherScreen) app,
                device.deviceId, key));
          }
        });
        addPopup.show();
        return;
      }
    }
  }

  final class ControlSelectionListener implements ChangeListener {

    @Override
    public void dataChanged(Object value, Object source) {
      final Integer keyIndex = (Integer) value;
      // Updates with a null source, such as the one from restoreState, open nothing.
      if (source == null) {
        return;
      }
      // If no control exists for the key, no editor is opened.
      final ControlBase control = controllers.getControl(keyIndex.intValue());
      if (control != null) {
        controlsPane.openControlEditor(control);
      }
    }
  }
}
