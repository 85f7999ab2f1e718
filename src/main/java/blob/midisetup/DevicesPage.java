/*
 * Lists the configured MIDI devices and lets the user add, edit, delete and monitor them. onShow
 * fills the DeviceList table from the MixService midiDriver, and the page itself receives the New
 * device button click, the table's selection events and each row's action callbacks.
 * DeviceSetupPage is a popup that edits name, protocol, sends-on-fader source, channel offset,
 * layer group and port routing, then writes them to the device on Apply; its close listener
 * repopulates the list. DeviceRowPage keeps each row's I/O cell current by listening to its
 * device. Settings are saved each time the page closes.
 */
package blob.midisetup;

import blob.ui2.AppActions;
import blob.app.App;
import blob.button.IndexedButton;
import blob.mixer20.ChannelController;
import blob.editors.Chooser;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBase;
import blob.effect.Effect;
import blob.fontcache.Constants;
import blob.act.TextLabel;
import blob.app.LauncherScreen;
import blob.layout6.DockLayout;
import blob.layout6.Group;
import blob.layout6.ListBuilder;
import blob.layout6.PaddingBox;
import blob.license.LicenseContext;
import blob.menu.Handles;
import blob.device5.DeviceListener;
import blob.device5.DriverHolder;
import blob.device5.DriverWrapper;
import blob.device5.MidiDevice;
import blob.device5.MidiDriver;
import blob.midi3.MidiDeviceManager;
import blob.mix.MixService;
import blob.mixer.DeviceInfo;
import blob.mixer.LayerGroupCatalog;
import blob.stage.ScreenManager;
import blob.options.Option;
import blob.param.ParamFactory;
import blob.textinput.TextPrompt;
import blob.routing.RoutingPanel;
import blob.actions.ActionPanel;
import blob.rows.IndexedCallback;
import blob.rows.Row;
import blob.rows.RowArrayList;
import blob.screen.Screen;
import blob.mixers.SettingsMenu;
import blob.table.Column;
import blob.table.SelectionListener;
import blob.table.Table;
import blob.toast.Toast;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.model2.ValueModel;
import blob.widget.Widget;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public final class DevicesPage extends Screen implements Attachable, SelectionListener, IndexedCallback {
  private DeviceList deviceList;
  private SettingsMenu<DeviceList> deviceListView;
  /**
   * The ids 0 and 1 are the action values that accept and onItemSelected switch on; 0 leads to a
   * setup screen and any other value to the delete prompt.
   */
  Handles[] actions = new Handles[] {
          new Handles(0, "Device Setup", "gear", 0),
          new Handles(1, "Delete", "trash", 0)
  };


  public DevicesPage(LauncherScreen screen) {
    super(screen, 42);
  }

  @Override
  public final void buildMenu(Handles handles) {
    // Menu item id 1 is handled by handleAction, which opens screen 70, the same number
    // MonitorPage passes to its super constructor.
    handles.addItem(1, "Monitor", Constants.EMPTY, 0);
  }

  @Override
  public final void onShow() {
    // Without a MIDI manager there is nothing to list, so the page shows a toast and switches to
    // screen 15 instead.
    if (((MixService) service).midiDriver == null) {
      Toast.show(screenManager, "Midi deactivated - Activate in app setup first.", 1);
      AppActions.showScreenNow(screenManager, (Screen)screenManager.getScreen(15));
      return;
    }
    screenManager.setTitle("Midi");
    screenManager.showMessage("Devices");
    // The list and its menu view are built once and reused on later shows; only the rows are
    // refilled each time.
    if (deviceList == null) {
      deviceList = new DeviceList(screenManager, this, actions, this, this);
      deviceListView = new SettingsMenu<>(screenManager, deviceList);
    }
    deviceList.populate(((MixService) service).midiDriver);
    screenManager.activate(deviceListView);
  }

  @Override
  public final void onClose() {
    if (deviceListView != null) {
      deviceListView.dispose();
    }
    // Settings are written on every close; a failed write is dropped without telling the user.
    try {
      AppActions.saveSettings(screenManager, (MixService) service);
    } catch (IOException e) {
      // ignored
    }
  }


  @Override
  public final boolean handleAction(int id, Widget widget) {
    switch (id) {
      case 1:
        screenManager.showNow(((LicenseContext) context).getScreen(70));
        return true;
      default:
        return false;
    }
  }


  /**
   * Only -1, the id given to the New device button, is handled; the popup is bound with a null
   * device, which makes its Apply create a new one.
   */
  public final void onClick(int actionId) {
    if (actionId != -1)
      return;

    DeviceSetupPage window = new DeviceSetupPage(screenManager);
    window.bind(controller, null, ((MixService) service).midiDriver);
    window.setCloseListener(p -> refreshDevices());
    window.show();
  }

  /**
   * Runs when a setup popup closes or a deletion is confirmed, so the table shows added, renamed,
   * re-routed or removed devices.
   */
  private void refreshDevices() {
    deviceList.dispose();
    deviceList.populate(((MixService) service).midiDriver);
  }

  /**
   * Opens the per-device controls screen for the row's deviceId, which is a separate screen from
   * the DeviceSetupPage popup.
   */
  private void showDeviceSetup(Row<MidiDevice> row) {
    DeviceControlsScreen screen = new DeviceControlsScreen((LauncherScreen)app, row.value.deviceId);
    screenManager.showNow(screen);
  }

  @Override
  public final void accept(int action, Object rowData) {
    // Action 0 here opens the controls screen, whereas onItemSelected with action 0 opens the
    // setup popup; every other action falls through to onItemSelected.
    if (action == 0)
      showDeviceSetup((Row<MidiDevice>) rowData);
    else
      onItemSelected(action, rowData);
  }

  @Override
  public final void onItemAction(int col, int totalClicks, Object rowData) {
  }

  @Override
  public final void onItemLongPress(int col, Object rowData) {
    showDeviceSetup((Row<MidiDevice>) rowData);
  }

  @Override
  public void onItemSelected(int actionId, Object rowData) {
    Row<MidiDevice> row = (Row<MidiDevice>)rowData;
    if (actionId == 0) {
      // Show setup
      DeviceSetupPage window = new DeviceSetupPage(screenManager);
      window.bind(controller, row.value, ((MixService) service).midiDriver);
      window.setCloseListener(p -> refreshDevices());
      window.show();
      return;
    }

    // Any action other than 0 is treated as delete; the device is captured before the dialog so
    // the Yes handler removes the one named in the title.
    final MidiDevice dev = row.value;
    MessageDialog dialog = new MessageDialog(screenManager);
    dialog.setTitle("Delete device " + dev.name + "?");
    dialog.setMessage("Are you sure?");
    dialog.setPositiveButton("Yes", p -> {
      ((MixService) service).midiDriver.removeDevice(dev);
      refreshDevices();
    });
    dialog.setCancelButton("No", null);
    dialog.show();
  }




  static final class DeviceList extends Effect {
    private final TextLabel devicesLabel = new TextLabel(context, "Devices");
    private final IndexedButton newDeviceButton = new IndexedButton(context, "New device", -1);
    private final Table<Row<MidiDevice>> deviceTable = new Table<Row<MidiDevice>>(context);

    /**
     * The three page references fill separate roles: controller is the New device button's target,
     * controller2 the table's selection listener, and controller3 the action listener of each row
     * panel.
     */
    DeviceList(ScreenManager ctx, DevicesPage controller, Handles[] menu, DevicesPage controller2,
               DevicesPage controller3) {
      super(ctx);
      addChild(newDeviceButton);
      addChild(devicesLabel);
      addChild(deviceTable);
      // Column order matters: DeviceRowPage writes the port status into cell 1, the I/O column,
      // and the last column holds the row's action buttons.
      deviceTable.setColumns(new Column[] {
              new Column("Name", true, 0.5f),
              new Column("I/O", false, 0.5f),
              new Column("Offset", true, 0.5f),
              ActionPanel.createSection(menu, 0.5f)
      });
      // Each row panel is a DeviceRowPage, and the factory gives it the page as its action
      // listener.
      deviceTable.rowFactory = (screenManager, index, columns) -> {
        DeviceRowPage deviceRowPage = new DeviceRowPage(screenManager, index, columns, menu);
        deviceRowPage.actionListener = controller3;
        return deviceRowPage;
      };
      deviceTable.listener = controller2;
      newDeviceButton.target = controller;
    }

    public final void populate(MidiDeviceManager manager) {
      List devices = manager.devices;
      RowArrayList<MidiDevice> deviceRows = new RowArrayList<>();
      Iterator it = devices.iterator();
      while (it.hasNext()) {
        MidiDevice device = (MidiDevice)it.next();
        // The I/O cell starts empty and is filled by DeviceRowPage.updateStatus when the row is
        // bound; Offset shows the device's channel offset value.
        deviceRows.addRow(device, device.name, "", String.valueOf(device.getInfo().channelOffset.value), null);
      }
      deviceTable.setRows(deviceRows);
    }

    @Override
    public final void onBoundsChanged() {
      // The New device button is docked at the top, then the Devices label sits above the table,
      // which takes the remaining space.
      DockLayout main = new DockLayout(Dimens.gap);
      main.setTop(newDeviceButton);

      DockLayout center = new DockLayout(Dimens.gap);
      center.setTop(devicesLabel);
      center.center = deviceTable;
      main.center = center;

      main.layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }
  }


  static final class DeviceSetupPage extends PopupBase implements Attachable {
    private MidiDevice device;
    private MidiDeviceManager deviceStore;

    private final RoutingPanel routing = new RoutingPanel(context);
    private final TextLabel nameLabel = new TextLabel(context, "Name:", 1);
    private final TextPrompt nameField = new TextPrompt(context, "Device name");
    private final ValueModel<String> nameValue = ParamFactory.create("");
    private final IndexedButton applyButton = new IndexedButton(context, "Apply", 0);
    private final TextLabel protocolLabel = new TextLabel(context, "Protocol:", 1);
    private final ValueModel<Integer> protocolValue = ParamFactory.create(2);
    private final Chooser midiProtocolField = new Chooser(context, "Midi Protocol");

    private final TextLabel sofLabel = new TextLabel(context, "SoF source:", 1);
    // -3 stands for the "Follow app" option
    private final ValueModel<Integer> sofValue = ParamFactory.create(-3);
    private final Chooser sendsOnFaderField = new Chooser(context, "Sends on fader");

    private final TextLabel chOffsetLabel = new TextLabel(context, "Ch offset:");
    private final ValueModel<Integer> chOffsetValue = ParamFactory.create(0);
    private final Chooser layerOffsetField = new Chooser(context, "Layer channel offset");

    private final TextLabel layerGroupLabel = new TextLabel(context, "Layer sel. group", 1);
    private final Chooser layerGroupField = new Chooser(context, "Layer selection group");
    private final ValueModel<Integer> layerGroupValue = ParamFactory.create(-1);

    /**
     * Children are added once here; DevicesPage calls bind before show to attach the device, the
     * manager and the choice lists.
     */
    DeviceSetupPage(ScreenManager ctx) {
      super(ctx);
      setTitle("Device Setup");
      nameField.bind(nameValue);
      applyButton.target = this;
      addChild(applyButton);
      addChild(nameLabel);
      addChild(nameField);
      addChild(routing);
      addChild(protocolLabel);
      addChild(midiProtocolField);
      addChild(sofLabel);
      addChild(sendsOnFaderField);
      addChild(chOffsetLabel);
      addChild(layerOffsetField);
      addChild(layerGroupLabel);
      addChild(layerGroupField);
    }

    /**
     * A null device means Apply will create a new one. The routing panel gets the manager, device
     * and port lists and is registered as a manager listener; its change listener reruns
     * checkProtocol with a prompt. For an existing device the fields load its stored values; for a
     * new one the name defaults to Device- plus one more than the device count, e.g. Device-3 when
     * two devices exist, and a detected protocol is applied without asking.
     */
    public final void bind(ChannelController<?> paramSetBox, MidiDevice device, MidiDeviceManager deviceStore) {
      this.device = device;
      this.deviceStore = deviceStore;
      RoutingPanel dr = this.routing;
      Attachable target = w -> checkProtocol(false);
      // bind deviceStore, device, callback
      RoutingPanel binding = dr;
      MidiDeviceManager store = deviceStore;
      MidiDevice dev = device;
      RoutingPanel deviceRouteDialog = binding;
      deviceRouteDialog.manager = store;
      deviceRouteDialog.device = dev;
      deviceRouteDialog.changeListener = target;
      deviceRouteDialog.inputs = store.getInputs();
      deviceRouteDialog.outputs = store.getOutputs();
      deviceRouteDialog.inputField.bind(deviceRouteDialog.inputValue);
      deviceRouteDialog.outputField.bind(deviceRouteDialog.outputValue);
      // The port lists are loaded here, before checkProtocol(true) further down reads the selected
      // input.
      deviceRouteDialog.refreshInputs();
      deviceRouteDialog.refreshOutputs();
      store.addListener(deviceRouteDialog);

      midiProtocolField.bind(protocolValue, MidiDeviceManager.getMidiTypes());
      if (device != null) {
        nameValue.update(device.name, null);
        protocolValue.update(device.currentMode.getPort(), this);
        DeviceInfo info = device.getInfo();
        sofValue.update(info.sofSource, null);
        chOffsetValue.update(Integer.valueOf(info.channelOffset.value), this);
        layerGroupValue.update(info.layerGroup, null);
      } else {
        // Set auto name
        nameValue.update("Device-" + String.valueOf(1 + deviceStore.devices.size()), null);
        checkProtocol(true);
      }
      // Offsets run from 0 to 32 in steps of 4.
      layerOffsetField.bind(chOffsetValue, new Option[]{
              Option.of("0", 0), Option.of("4", 4), Option.of("8", 8), Option.of("12", 12),
              Option.of("16", 16), Option.of("20", 20), Option.of("24", 24), Option.of("28", 28),
              Option.of("32", 32),
      });
      // The snapshot options are shifted one slot right behind Follow app; with three snapshot
      // options the chooser gets four, with Follow app at index 0.
      Option[] opts = paramSetBox.buildSnapshot();
      Option[] opts2 = new Option[opts.length + 1];
      opts2[0] = Option.of("Follow app", -3);
      System.arraycopy(opts, 0, opts2, 1, opts.length);
      sendsOnFaderField.bind(sofValue, opts2);

      layerGroupField.bind(layerGroupValue, LayerGroupCatalog.layerOptions());
    }

    /**
     * Compares the protocol detected for the selected input with the current choice. Nothing
     * happens when no input is selected, no type is known for it, or the ids already match. With
     * updateNow the detected id is applied at once, as for a new device; otherwise a dialog asks
     * before changing it.
     */
    private void checkProtocol(boolean updateNow) {
      DriverWrapper wrapper = routing.getSelectedInput();
      if (wrapper == null) return;
      Option option = MidiDeviceManager.getDeviceType(wrapper);
      if (option == null) return;
      if (option.id != protocolValue.getValue()) {
        if (updateNow) {
          protocolValue.update(Integer.valueOf(option.id), this);
          return;
        }
        // Ask
        MessageDialog dialog = new MessageDialog(context, "Matching protocol detected: " + (String) option.getLabel() + "\nUpdate selection?");
        dialog.setTitle("Protocol found");
        dialog.setCancelButton("No", null);
        dialog.setPositiveButton("Yes", v -> protocolValue.update(Integer.valueOf(option.id), this));
        dialog.show();
      }
    }

    @Override
    public final float fitWidth(float availableHeight) {
      // The popup has a fixed size of 6 unit widths by 6.6 unit heights, whatever space is
      // offered.
      return Dimens.unitWidth * 6f;
    }

    @Override
    public final float computeHeight(float availableHeight, float width) {
      return Dimens.unitHeight * 6.6f;
    }

    @Override
    public final void layoutContent(float x, float y, float width, float height) {
      // Name, protocol, a row holding sends-on-fader and channel offset side by side with equal
      // weight, and layer group stack at the top; the routing panel fills the middle and the Apply
      // button sits padded at the bottom.
      DockLayout behavior = new DockLayout(Dimens.gap);
      ListBuilder list = new ListBuilder(0, Dimens.gap);
      list.sizeMode = 1;
      DockLayout nameSetting = new DockLayout(0f);
      nameSetting.setLeft(nameLabel);
      nameSetting.center = nameField;
      nameSetting.setHeight(nameField.getSize().y);
      list.addChild(nameSetting);

      DockLayout protocolSetting = new DockLayout(0f);
      protocolSetting.setLeft(protocolLabel);
      protocolSetting.center = midiProtocolField;
      protocolSetting.setHeight(midiProtocolField.getSize().y);
      list.addChild(protocolSetting);
      Group group = new Group(1);

      DockLayout sofSetting = new DockLayout(0f);
      sofSetting.setLeft(sofLabel);
      sofSetting.center = sendsOnFaderField;
      sofSetting.setHeight(sendsOnFaderField.getSize().y);
      group.add(sofSetting.getLayout(), 1f);

      DockLayout chOffsetSetting = new DockLayout(0f);
      chOffsetSetting.setLeft(chOffsetLabel);
      chOffsetSetting.center = layerOffsetField;
      chOffsetSetting.setHeight(layerOffsetField.getSize().y);
      group.add(chOffsetSetting.getLayout(), 1f);

      list.addChild(group.getLayout());

      DockLayout layerGroupSetting = new DockLayout(0f);
      layerGroupSetting.setLeft(layerGroupLabel);
      layerGroupSetting.center = layerGroupField;
      layerGroupSetting.setHeight(layerGroupField.getSize().y);
      list.addChild(layerGroupSetting);

      behavior.setTop(list.getLayout());
      behavior.center = routing;
      PaddingBox holder = new PaddingBox(applyButton);
      behavior.setBottom(holder.getLayout());
      behavior.layout(x, y, width, height);
    }

    @Override
    public final void onClick(int actionId) {
      // All validation runs before anything is changed or created, so a rejected Apply leaves
      // every device as it was.
      String name = nameValue.getValue().trim();
      if (name.isEmpty()) {
        Toast.show(context, "Name can't be empty", 0);
        return;
      }
      DriverWrapper wrapper = routing.getSelectedInput();
      // An input already owned by another device is refused; owned by this device or by none, it
      // passes. For a new device the device field is null, so only an unowned port passes the
      // identity check.
      if (wrapper != null && !wrapper.isUnset()) {
        MidiDevice dev = deviceStore.findDeviceByControl(wrapper.deviceId);
        if (dev == device) {
          // Good
        } else {
          if (dev != null) {
            Toast.show(context, "Input already in use by another device", 0);
            return;
          }
        }
      }
      // The same ownership check is applied to the output port.
      DriverHolder output = routing.getSelectedOutput();
      if (output != null && !output.isUnset()) {
        MidiDevice dev = deviceStore.findDeviceByControl(output.deviceId);
        if (dev == device) {
          // Good
        } else {
          if (dev != null) {
            Toast.show(context, "Output already in use by another device", 0);
            return;
          }
        }
      }
      // A new device is only created here, after both port checks have passed.
      if (device == null) {
        device = deviceStore.createDevice();
      }
      DeviceInfo info = device.getInfo();
      info.channelOffset.set(chOffsetValue.getValue());
      info.setSofSource(sofValue.getValue());
      info.setLayerGroup(layerGroupValue.getValue());
      String newName = nameValue.getValue();
      // The registry is notified only when the name actually changes.
      if (!device.name.equals(newName)) {
        device.name = newName;
        device.registry.onDeviceRenamed(device);
      }
      device.setMode(protocolValue.getValue());
      RoutingPanel panel = routing;
      DriverWrapper selectedInput = panel.getSelectedInput();
      MidiDriver<?> selectedOutput = panel.getSelectedOutput();
      // A null selection leaves the stored port serial unchanged.
      if (selectedInput != null) {
        device.setInputPortSerial(selectedInput.deviceId);
      }
      if (selectedOutput != null) {
        device.setOutputPortSerial(selectedOutput.deviceId);
      }
      // Ports are set first so applyConnections can attach the newly chosen input and output.
      device.applyConnections(panel.inputs, panel.outputs);
      hide();
    }

  }


  /**
   * Row panel that listens to its device and rewrites the I/O cell whenever the device's busy
   * state or port attachments change.
   */
  static final class DeviceRowPage extends ActionPanel implements DeviceListener {
    private ValueModel<String> statusLabel;

    public DeviceRowPage(ScreenManager screenManager, int idx, Column[] columns, Handles[] menu) {
      super(screenManager, idx, columns, menu);
    }

    @Override
    public final void dispose() {
      // The listener added in bindRow is removed here, so a disposed row no longer receives device
      // events.
      super.dispose();
      MidiDevice device = ((Row<MidiDevice>)value).value;
      device.removeListener(this);
    }

    private void updateStatus() {
      MidiDevice device = ((Row<MidiDevice>)value).value;
      // A busy state of 0 shows Initializing...; any other value shows the two port descriptions.
      if (((Row<MidiDevice>)value).value.busyState == 0) {
        statusLabel.update("Initializing...", this);
        return;
      }

      DriverHolder<?> inputInfo = device.inputDriver;
      DriverHolder<?> outputInfo = device.outputDriver;

      String inputLabel = describePort(inputInfo);
      String outputLabel = describePort(outputInfo);
      // Input goes on the first line and output on the second, filling the two-line I/O cell.
      String formatted = inputLabel + "\n" + outputLabel;
      statusLabel.update(formatted, this);
    }

    @Override
    public final void onBusyStateChanged() {
      updateStatus();
    }

    @Override
    public final void onOutputAttached() {
      updateStatus();
    }

    @Override
    public final void onInputAttached() {
      updateStatus();
    }

    @Override
    public final void onOutputDetached() {
      updateStatus();
    }

    @Override
    public final void onInputDetached() {
      updateStatus();
    }

    /**
     * Appends the last error in parentheses, e.g. a port named In with error busy reads In(busy);
     * with no error only the name is returned.
     */
    private static String describePort(DriverHolder<?> driver) {
      String name = driver.displayName;
      String error = driver.lastError;
      if (error != null) {
        name = name + "(" + error + ")";
      }
      return name;
    }

    @Override
    public void bindRow(ValueModel[] values, Object rowData) {
      Row<MidiDevice> row = (Row<MidiDevice>)rowData;
      super.bindRow(values, row);
      // statusLabel is taken from cell 1, the I/O column, before updateStatus writes to it; the
      // device listener added here is removed again in dispose.
      statusLabel = values[1];
      row.value.addListener(this);
      updateStatus();
    }
  }

}
