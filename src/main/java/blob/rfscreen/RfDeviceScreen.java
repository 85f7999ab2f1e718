/*
 * Lists the RF device channels held by the app's RF model in a table and lets the user add
 * devices, inspect or remove them, and map RF channels to mixer strips. Adding is a chain: the
 * screen's "Add" item opens a picker of device types grouped by RF group, whose callback opens a
 * second dialog for a hostname or a discovered device. Device creation is handed to a background
 * executor. The table and the "By Name" mapping both lock on the model's channel list. Both also
 * depend on the model that onShow copies from the app.
 */
package blob.rfscreen;

import blob.ui2.AppActions;
import blob.app.App;
import blob.mix.MixService;
import blob.control.FloatTextConverter;
import blob.control.FormatBinding;
import blob.button.Button;
import blob.button.IndexedButton;
import blob.catalog.Brand;
import blob.mixer.MixerFamily;
import blob.chart.Chart;
import blob.editors.Chooser;
import blob.choosers.StatusView;
import blob.config.ApplicationContext;
import blob.routing16.DeviceManager;
import blob.executors.BackgroundExecutors;
import blob.fontcache.Constants;
import blob.widget.Label;
import blob.act.BoundPanel;
import blob.act.TextLabel;
import blob.app.LauncherScreen;
import blob.layout6.CompositeLayout;
import blob.layout6.DockLayout;
import blob.layout6.Extractor;
import blob.layout6.LayoutBase;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.PairLayout;
import blob.layout6.SpacedLayout;
import blob.menu.Handles;
import blob.meter2.ParameterMeter;
import blob.mixer20.ChannelController;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;
import blob.net.NetworkUtils;
import blob.scene2.LayoutNode;
import blob.toast.Toast;
import blob.options.Option;
import blob.settings.UserSettingsPage;
import blob.acu.LayoutPanel;
import blob.param.ParamFactory;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBase;
import blob.connection2.ConnectionState;
import blob.connection2.ConnectionStatus;
import blob.connection2.DeviceScanner;
import blob.devices.DeviceChannel;
import blob.rfmodel.DeviceType;
import blob.model.Device;
import blob.rfmodel.RfGroup;
import blob.rfmodel.RfModel;
import blob.rf.RfBatteryWidget;
import blob.rf.RfMeter;
import blob.node2.AutomationView;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.node2.Range;
import blob.rows.BoundRowList;
import blob.rows.Row;
import blob.screen.Screen;
import blob.mixers.MixerScreen;
import blob.settings.UserSettingsPage;
import blob.strips.ChannelStrip;
import blob.table.Column;
import blob.actions.ValuePanel;
import blob.table.Table;
import blob.table.DefaultTableWidget;
import blob.table.SelectionListener;
import blob.textinput.TextPrompt;
import blob.util.Pair;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.values.MathUtil;
import blob.effect.Effect;
import blob.widget.Widget;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen that owns the device list panel while it is shown; it is an Attachable so the panel's "By
 * Name" button (index 2) can deliver its click to onClick.
 */
public final class RfDeviceScreen extends Screen implements Attachable {

   /**
    * Built anew on each onShow and disposed in onClose; stays null if the screen closes before a
    * model was found.
    */
   private DeviceListPanel deviceList;
   /**
    * Copied from the app in onShow; handleAction and onClick dereference it without a null check,
    * so they rely on onShow having found a model.
    */
   private RfModel rfModel;

   public RfDeviceScreen(LauncherScreen screen) {
      super(screen, 78);
   }

   @Override
   public void onShow() {
      screenManager.setTitle("RF Devices");
      // Clears any message left by a previous screen.
      screenManager.showMessage("");
      rfModel = app.rfModel;
      // With no RF model there is nothing to list, so the screen leaves before building the panel.
      if (rfModel == null) {
         screenManager.navigateBack();
         return;
      }
      deviceList = new DeviceListPanel(screenManager, app.channelController, rfModel, this);
      // Binds the table rows and the empty-state label; the panel needs this before rows can be
      // selected.
      deviceList.setRfModel(rfModel);
      screenManager.activate(deviceList);
   }

   @Override
   public void onClose() {
      // Guards the case where onShow returned early and no panel was built.
      if (deviceList != null) {
         deviceList.dispose();
      }
      // Autosaves when the screen closes; an IOException is dropped so a failed save does not stop
      // the close.
      try {
         AppActions.autosave(screenManager, (MixService) service);
      } catch (IOException ignored) {}
   }

   @Override
   public final void buildMenu(Handles menu) {
      // Ids 0 and 1 here are the ones handleAction matches.
      menu.addItem(0, "Add", "new", 0);
      menu.addItem(1, "Open", "folder", 0);
   }

   @Override
   public boolean handleAction(int id, Widget sender) {
      if (id == 1) {
         openSettings(screenManager, app);
         return true;
      }
      if (id == 0) {
         // Id 0 starts the two-step add flow: the group picker reports an index, getScanner turns
         // it into a scanner, and a hostname dialog for that scanner opens.
         RfGroup[] groups = rfModel.groups;
         AddDeviceListDialog dialog = new AddDeviceListDialog(screenManager, groups, index -> {
            DeviceScanner scanner = rfModel.getScanner(index);
            AddRfDeviceDialog dialog1 = new AddRfDeviceDialog(screenManager, scanner, app.rfModel);
            dialog1.show();
         });
         dialog.show();
         return true;
      }
      return false;
   }

   @Override
   public void onClick(int id) {
      // Id 2 arrives from the "By Name" IndexedButton built in DeviceListPanel.
      if (id == 2) {
         new MessageDialog(screenManager, "This will map the RF channels to the mixer channels with the same name.\nContinue?").setPositiveButton("Yes", b -> {
            // Holds the same lock that setRfModel takes, so binding the table and this mapping
            // loop never interleave.
            synchronized (rfModel.channels) {
               for (DeviceChannel channel : rfModel.channels) {
                  final String name = channel.label.getValue();
                  // Matches by exact, case-sensitive label text; e.g. RF channel "Vox 1" maps to
                  // strip "Vox 1" but not to "vox 1". Only the first matching strip is used.
                  for (blob.channel.Channel strip : controller.strips) {
                     if (strip.header.labelModel.getValue().equals(name)) {
                        // found channel:
                        final DeviceManager deviceManager = ((MixService) service).automation;
                        // A null range means the strip has no resolvable source; the channel keeps
                        // its assignment and the search still stops at the break.
                        Range sources = deviceManager.resolveStatus(strip);
                        if (sources != null) {
                           int sourceId = sources.start().getValue();
                           // Group 0 is used when there is no meter bridge to look the node up in.
                           int group = 0;
                           final AutomationView meterBridge = deviceManager.deviceSource.getMeterBridge();
                           if (meterBridge != null) {
                              final GroupList<SignalNode> nodes = meterBridge.getNodes();
                              // With no range end, the group comes from the node found by source
                              // id. With an end, that end is the group and the node must exist in
                              // it. If no node is found, the strip loop ends without touching the
                              // assignment.
                              if (sources.end() == null) {
                                 Pair<NodeGroup<SignalNode>, SignalNode> nodeInGroup = nodes.findNodeById(sourceId);
                                 if (nodeInGroup == null) break;
                                 group = nodeInGroup.first.kind;
                              } else {
                                 group = sources.end().getValue();
                                 if (nodes.findNodeInGroup(sourceId, group) == null) break;
                              }
                           }
                           // Style gets the group and label gets the source id, both resolved
                           // against the same device manager.
                           channel.assignment.getStyle().update(group, deviceManager);
                           channel.assignment.getLabel().update(sourceId, deviceManager);
                        }
                        break;
                     }
                  }
               }
            }
         }).setCancelButton("No", null).setTitle("Map RF sources").show();
      }
   }

   /**
    * Opens the user settings page with a context whose "sScopes" entry is restored into the page
    * before it is shown.
    */
   public static void openSettings(ScreenManager screenManager, App app) {
      UserSettingsPage settings = (UserSettingsPage) screenManager.getScreen(18);
      ApplicationContext context = new ApplicationContext();
      context.put("sScopes", new int[] {3});
      settings.restoreState(context);
      screenManager.showNow(settings);
   }

   /**
    * Converts RF groups into the Brand/MixerFamily shape the mixer selector displays. Each group
    * becomes one brand, and every model of every scanner in it becomes one SimpleMixer entry
    * carrying group id, scanner type id, model id and name.
    */
   static final class AddDeviceListDialog extends PopupBase implements Attachable {
      private final MixerScreen.MixerSelector selector;
      /**
       * Receives the id the selector reports; it is called before this dialog hides.
       */
      private final Attachable listener;

      public AddDeviceListDialog(ScreenManager screenManager, RfGroup[] groups, Attachable onDevicePicked) {
         super(screenManager);
         setTitle("Add new RF device");
         listener = onDevicePicked;
         List<Brand> brands = new ArrayList<>();
         // Families are flattened per group: a group whose two scanners offer 3 and 2 models
         // yields one brand with 5 entries.
         for (RfGroup group : groups) {
            final List<MixerFamily> families = new ArrayList<>();
            for (DeviceScanner scanner : group.scanners) {
               for (DeviceType type : scanner.getModels()) {
                  families.add(new MixerFamily.SimpleMixer(group.id, scanner.getTypeId(), type.id, type.name));
               }
            }
            final Brand brand = new Brand(group.name, group.id, families.toArray(new MixerFamily[0]));
            brand.image = group.icon;
            brands.add(brand);
         }
         // Passing this makes the selector report picks to onClick below.
         selector = new MixerScreen.MixerSelector(screenManager, brands, this);
         addChild(selector);
      }

      @Override
      public void layoutContent(float l, float t, float r, float b) {
         selector.layout(l, t, r, b);
      }

      @Override
      public void onClick(int id) {
         // Forwards the picked id to the owner's callback, then closes this picker.
         listener.onClick(id);
         hide();
      }
   }

   /**
    * Panel with two control rows on top and the device table in the centre, paired with a "No
    * Devices" label. Selecting a row opens a ChannelDialog for that channel.
    */
   final static class DeviceListPanel extends Effect implements SelectionListener {
      /**
       * Set by setRfModel; onItemSelected passes it on, so setRfModel must run before rows are
       * selectable.
       */
      RfModel rfModelRef;
      final Table<Row<DeviceChannel>> deviceTable;
      final BoundPanel emptyLabel;
      private final LayoutPanel flashColorsButton;
      private final LayoutPanel rfToChannelButton;
      private final GroupList<SignalNode> deviceSource;

      public DeviceListPanel(ScreenManager screenManager, ChannelController channelController, RfModel rfModel, RfDeviceScreen parent) {
         super(screenManager);
         deviceTable = new DefaultTableWidget<>(context);
         emptyLabel = new BoundPanel(context, "No Devices");
         flashColorsButton = new LayoutPanel(context, "Flash CH colors");
         rfToChannelButton = new LayoutPanel(context, "RF->Ch");
         final AutomationView meterBridge = channelController.getMeterBridge();
         // Uses the meter bridge nodes when present, otherwise a fallback built from the
         // controller. Every row view shares this one node list.
         deviceSource = meterBridge != null ? meterBridge.getNodes() : AutomationView.AutomationBase.create(channelController);
         // Each table row gets a DeviceTableView wired to the shared node list, controller and
         // model.
         deviceTable.rowFactory = (screenManager1, cellCount, hints) -> new DeviceTableView(screenManager1, cellCount, hints, deviceSource, channelController, rfModel);
         // DeviceTableView draws the first column itself and the last two with status views, so
         // with these four columns only "Channel" becomes a plain text label.
         Column[] columns = {
               new Column("Device", true, 1),
               new Column("Channel", true, 1),
               new Column("Assigned", false, 1),
               new Column("Status", false, 1)
         };
         deviceTable.setColumns(columns);
         deviceTable.listener = this;
         addChild(deviceTable);
         final Chooser chooser = new Chooser(screenManager);
         // Binds the flash mode setting to the values 0, 1 and 2 shown by these labels.
         chooser.bind(rfModel.settings.flashMode, new Option[] {Option.of("Never", 0), Option.of("Low Battery", 1), Option.of("Very low Battery", 2)});
         flashColorsButton.addChild(chooser);
         addChild(flashColorsButton);
         // Index 2 with the screen as target makes a press call RfDeviceScreen.onClick(2).
         final IndexedButton button = new IndexedButton(screenManager, "By Name", 2);
         button.target = parent;
         rfToChannelButton.addChild(button);
         addChild(rfToChannelButton);
         addChild(emptyLabel);
      }

      @Override
      public LayoutNode buildLayout() {
         // Control rows are stacked at the top; the table and the empty label share the centre
         // through the pair layout.
         DockLayout dock = new DockLayout(Dimens.MARGIN);
         final ListLayout list = new ListLayout(0, Dimens.MARGIN);
         list.addChild(flashColorsButton);
         list.addChild(rfToChannelButton);
         dock.setTop(list.getLayout());
         final PairLayout pairLayout = new PairLayout(deviceTable, emptyLabel);
         dock.center = pairLayout.getLayout();
         return dock;
      }

      void setRfModel(RfModel rfModelRef) {
         this.rfModelRef = rfModelRef;
         final DeviceRowAdapter adapter = new DeviceRowAdapter();
         synchronized (rfModelRef.channels) {
            // The empty label follows the device list: it listens for changes and starts enabled
            // only when no device exists.
            emptyLabel.bound = rfModelRef.devices;
            rfModelRef.devices.addListener(emptyLabel);
            emptyLabel.setEnabled(rfModelRef.devices.isEmpty());
            // Rows come from the channel list, not the device list, so one device can produce
            // several rows.
            adapter.bindSource(rfModelRef.channels);
         }
         // Installed after the lock is released; the adapter is already bound to the channel list.
         deviceTable.setRows(adapter);
      }

      /**
       * Long press does nothing here.
       */
      @Override
      public void onItemLongPress(int groupId, Object row) {}

      /**
       * Row actions do nothing here.
       */
      @Override
      public void onItemAction(int groupId, int index, Object row) {}

      @Override
      public void onItemSelected(int groupId, Object rowObj) {
         @SuppressWarnings("unchecked")
         final Row<DeviceChannel> rowDevice = (Row<DeviceChannel>) rowObj;
         // The row value is the DeviceChannel that DeviceRowAdapter stored.
         final ChannelDialog dialog = new ChannelDialog(context, rowDevice.value, rfModelRef);
         dialog.show();
      }
   }

   /**
    * Turns each DeviceChannel into a row of four cells: two formatted texts and two nulls for the
    * status columns drawn by DeviceTableView.
    */
   static final class DeviceRowAdapter extends BoundRowList {
      @Override
      public Row toRow(Object obj) {
         final DeviceChannel device = (DeviceChannel) obj;
         final Device rfDevice = device.device;
         String format = "%s %s";
         if (rfDevice.info.manualAddress != null) format += "\n" + rfDevice.info.manualAddress.replace("%", "%%");
         Row<DeviceChannel> row = new Row<>();
         row.value = device;
         // The channel index is fixed into the format; index 3 with label "Vox" gives "3: Vox"
         // over the gain text.
         final String channelFormat = device.index + ": %s\n%s";
         row.cells = new ValueModel[] {
               new FormatBinding(format, rfDevice.modelSource, rfDevice.nameSource),
               new FormatBinding(channelFormat, device.label, new FloatTextConverter(device.audioGain)),
               null,
               null,
         };
         return row;
      }
   }

   /**
    * Row widget for the device table: a ChannelPanel for column 0, text labels for the middle
    * columns, and status views for the last two.
    */
   final static class DeviceTableView extends ValuePanel {
      private final ChannelPanel headerPanel;
      private final List<TextLabel> rows;
      private final DeviceStatusPanel deviceView;
      private final StatusView statusView;
      private final ChannelController<?> sourceFactory;
      private final GroupList<SignalNode> deviceSource;
      private final RfModel rfModelRef;

      public DeviceTableView(ScreenManager screenManager, int cellCount, Column[] hints, GroupList<SignalNode> deviceSource, ChannelController<?> sourceFactory, RfModel rfModel) {
         super(screenManager, cellCount);
         headerPanel = new ChannelPanel(context);
         rows = new ArrayList<>();
         deviceView = new DeviceStatusPanel(context);
         statusView = new StatusView(context);
         this.sourceFactory = sourceFactory;
         this.deviceSource = deviceSource;
         this.rfModelRef = rfModel;
         addChild(headerPanel);
         // text columns between the first column and the last two
         for (int i = 1; i < hints.length - 2; i++) {
            TextLabel view = new TextLabel(screenManager, "");
            addChild(view);
            rows.add(view);
         }
         addView(statusView);
         addChild(deviceView);
      }

      @SuppressWarnings("unchecked")
      @Override
      public void bindRow(ValueModel[] cells, Object row) {
         Row<DeviceChannel> source = (Row<DeviceChannel>) row;
         // The base binding runs first; the custom bindings below then attach the channel's own
         // models.
         super.bindRow(cells, source);
         final DeviceChannel channel = source.value;
         deviceView.bind(channel);
         statusView.bind(channel.assignment, deviceSource, sourceFactory);
         headerPanel.bind(cells[0], channel.device, rfModelRef);
         // Cell i goes to label i - 1, so this assumes cells has as many entries as the column
         // hints.
         for (int i = 1; i < cells.length - 2; i++) {
            rows.get(i - 1).bindText(cells[i]);
         }
      }
   }

   /**
    * Shows the device text with its group's icon at the left when there is enough room.
    */
   final static class ChannelPanel extends Effect {
      final TextLabel infoLabel = new TextLabel(context, "");
      final Label meter = new Label(context);

      public ChannelPanel(ScreenManager screenManager) {
         super(screenManager);
         addChild(infoLabel);
         addChild(meter);
      }


      @Override
      public void layout(float l, float t, float r, float b) {
         // Measured against the right edge r: below 145 units the icon is hidden and the text
         // takes the whole area.
         boolean showBar = r >= Dimens.UNIT * 145;
         meter.setEnabled(showBar);
         // Icon width is the smaller of 80 units and 40% of r.
         meter.setSize(Math.min(Dimens.UNIT * 80, r * 0.40f), b);

         DockLayout layout = new DockLayout(0);
         if (showBar) {
            layout.setLeft(new Extractor(meter).setInset(0).padding(Dimens.UNIT * 4).getLayout());
         }
         layout.center = infoLabel;
         layout.getLayout().layout(l, t, r, b);
      }

      public void bind(ValueModel<String> label, Device device, RfModel rfModel) {
         infoLabel.bindText(label);
         // Looks up the RF group by the device's type id and shows its icon.
         final RfGroup group = rfModel.findGroup(device.info.typeId);
         meter.setFontName(group.icon);
      }
   }

   /**
    * Status cell: battery, RF meter and level meter on the left, and a connection text in the
    * centre that updates through the ChangeListener callbacks.
    */
   final static class DeviceStatusPanel extends Effect implements ChangeListener {
      final RfBatteryWidget scaleView;
      final RfMeter channelBar;
      final ParameterMeter levelBar;
      private final TextLabel textLabel;
      /**
       * Both sources are set in bind and unhooked in dispose.
       */
      ValueModel<ConnectionStatus> statusSource;
      ValueModel<Boolean> connectedSource;
      DeviceChannel channelRef;

      public DeviceStatusPanel(ScreenManager screenManager) {
         super(screenManager);
         scaleView = new RfBatteryWidget(context);
         channelBar = new RfMeter(context);
         levelBar = new ParameterMeter(context, (ChannelController) null);
         textLabel = new TextLabel(context, "");
         // Gives the level bar a source before any channel is bound.
         levelBar.setSource(new MathUtil(0));
         addChild(textLabel);
         addChild(scaleView);
         addChild(channelBar);
         addChild(levelBar);
      }

      @Override
      public void dispose() {
         super.dispose();
         // Null checks cover a panel disposed before bind ever ran.
         if (statusSource != null) {
            statusSource.removeListener(this);
         }
         if (connectedSource != null) {
            connectedSource.removeListener(this);
         }
      }

      @Override
      public void layout(float l, float t, float r, float b) {
         scaleView.setPreferredWidth(Dimens.UNIT * 20);
         DockLayout dock = new DockLayout(Dimens.MARGIN);
         final ListLayout list = new ListLayout(0, Dimens.MARGIN);
         list.addChild(scaleView);
         list.addChild(channelBar);
         list.addChild(levelBar);
         dock.setLeft(new Extractor(list.getLayout())
               .setInset(0)
               .padding(Dimens.MARGIN)
               .getLayout());
         dock.center = textLabel;
         dock.getLayout().layout(l, t, r, b);
      }

      void bind(DeviceChannel channel) {
         this.channelRef = channel;
         levelBar.setSource(new MathUtil(0, channel.minLevel));
         scaleView.bindModel(channel);
         channelBar.bindModel(channel);
         // The level bar ends up reading the channel's level source.
         levelBar.setSource(channel.levelSource);
         connectedSource = channel.rfConnection;
         connectedSource.addListener(this);
         // Takes the connection status model from the device; every channel of the device reads
         // the same connection.
         statusSource = channel.device.connection.get();
         statusSource.addListener(this);
         // Fills the text once now, since listeners only fire on later changes.
         dataChanged(statusSource.getValue(), null);
      }

      @Override
      public void dataChanged(Object value, Object source) {
         ConnectionStatus status = statusSource.getValue();
         if (status.state == ConnectionState.ERROR) {
            textLabel.setText("Error: " + status.message);
            return;
         }
         else if (status.state != ConnectionState.CONNECTED) {
            textLabel.setText(status.state.toString().toLowerCase());
            return;
         }
         String text = "Ok";
         if (!connectedSource.getValue()) {
            text += "\nRF transmitter disconnected";
         }
         textLabel.setText(text);
      }
   }

   /**
    * Per-channel popup showing the group icon and device details, with a menu item to remove the
    * device.
    */
   final static class ChannelDialog extends PopupBase {
      private final Label levelView;
      private final RfModel rfModelRef;
      private final DeviceChannel channel;
      private final TextLabel channelInfo;

      public ChannelDialog(ScreenManager screenManager, DeviceChannel channel, RfModel rfModel) {
         super(screenManager);
         this.levelView = new Label(context);
         this.rfModelRef = rfModel;
         this.channel = channel;
         setTitle("Channel " + channel.index);
         Device device = channel.device;
         RfGroup group = rfModel.findGroup(device.info.typeId);
         levelView.setFontName(group.icon);
         addChild(levelView);
         // The info text is built once here, so it shows values as they were when the dialog
         // opened.
         String string = "";
         string += "Model: " + device.modelSource.getValue();
         string += "\nName: " + device.nameSource.getValue();
         string += "\nRF channels: " + device.channels.size();
         string += "\nHostname: " + device.info.manualAddress;
         string += "\nConnection: " + device.connection.get().getValue().state;
         channelInfo = new TextLabel(screenManager, string, 1);
         addChild(channelInfo);
      }

      @Override
      public float fitWidth(float whitespace) {
         // custom dialog size
         return Dimens.ROW_HEIGHT * 4;
      }

      @Override
      public float computeHeight(float extraHeight, float whitespace) {
         return Dimens.COLUMN_WIDTH * 4;
      }

      @Override
      public void buildMenu(Handles menu) {
         menu.addItem(1, "Remove device", "trash", 0);
      }

      @Override
      public void menuItemSelected(int id, Widget sender) {
         // Only the "Remove device" item (id 1) is handled.
         if (id != 1) return;
         new MessageDialog(context, "Remove device and all associated channels?").setPositiveButton("Yes", b -> {
            // Removes the whole device, not only this channel, then closes this dialog.
            rfModelRef.removeDevice(channel.device);
            hide();
         }).setCancelButton("No", null).setTitle("Remove device?").show();
      }

      @Override
      public void layoutContent(float left, float top, float right, float bottom) {
         // Fixes the info text width at seven icon sizes before the list is measured.
         channelInfo.setWidth(Dimens.ICON_SIZE * 7);
         DockLayout dock = new DockLayout(Dimens.MARGIN);
         final ListLayout list = new ListLayout(0, Dimens.MARGIN);
         list.sizeMode = 1;
         list.addChild(levelView);
         list.addChild(channelInfo);
         dock.center = list.getLayout();
         dock.getLayout().layout(left, top, right, bottom);
      }
   }

   /**
    * Popup for adding a device of one scanner type, either by typing an IP/hostname or by picking
    * a row from the scanner's discovered devices.
    */
   final static class AddRfDeviceDialog extends PopupBase implements SelectionListener {
      private final DeviceScanner device;
      private final TextPrompt hostnameField;
      private final Button addButton;
      /**
       * Backs the text field; the Add button reads it.
       */
      private final ValueModel<String> hostname = ParamFactory.create("");
      final Table<Row<DeviceScanner.DiscoveredDevice>> ipFields;
      private final RfModel rfModelRef;
      private final TextLabel hostnameHint;
      private final Chart nameHint;

      public AddRfDeviceDialog(ScreenManager screenManager, DeviceScanner device, RfModel model) {
         super(screenManager);
         hostnameField = new TextPrompt(context, "IP/Hostname");
         addButton = new Button(context, "Add");
         hostnameHint = new TextLabel(context, "IP / Hostname");
         nameHint = new Chart(context);
         ipFields = new DefaultTableWidget<>(context);
         setTitle("Add " + device.getName());
         this.device = device;
         this.rfModelRef = model;
         addButton.target = index -> {
            final String host = hostname.getValue();
            if (host.trim().isEmpty()) {
               Toast.show(screenManager, "Hostname can't be empty", 0);
               return;
            }
            final Device rfDevice = new Device();
            rfDevice.info.typeId = device.getTypeId();
            rfDevice.info.manualAddress = host;
            // The model is updated on a background executor and the dialog hides without waiting
            // for the add to finish.
            BackgroundExecutors.ResourceLoader.getExecutor().execute(() -> model.addDevice(rfDevice));
            hide();
         };
         final Column[] colSpecs = {
               new Column("Name", false, 1),
               new Column("IP", false, 1),
         };
         ipFields.setColumns(colSpecs);
         ipFields.listener = this;
         // The table stays disabled unless the scanner reports ready when the dialog is built.
         ipFields.setEnabled(false);
         if (device.isReady()) {
            final BoundRowList rowSource = new BoundRowList() {
               @Override
               public Row toRow(Object obj) {
                  final DeviceScanner.DiscoveredDevice device = (DeviceScanner.DiscoveredDevice) obj;
                  final Row<DeviceScanner.DiscoveredDevice> row = new Row<>();
                  row.value = device;
                  String address = NetworkUtils.formatAddress(device.address.address);
                  // A positive prefix length is appended after a colon.
                  if (device.address.prefixLength > 0) address += ":" + device.address.prefixLength;
                  // The "already added" mark is computed when the row is built and is not
                  // refreshed later.
                  if (model.containsId(device.id)) address += " (already added)";
                  row.cells = new ValueModel[] {
                        ParamFactory.create(device.model),
                        ParamFactory.create(address),
                  };
                  return row;
               }
            };
            rowSource.bindSource(device.getFoundDevices());
            ipFields.setRows(rowSource);
            ipFields.setEnabled(true);
         }
         hostnameField.bind(hostname);
         addChild(nameHint);
         addChild(hostnameHint);
         addChild(hostnameField);
         addChild(addButton);
         addChild(ipFields);
      }

      @Override
      public void buildMenu(Handles menu) {
         super.buildMenu(menu);
         // Id 0 is handled in menuItemSelected as "add every discovered device".
         menu.addItem(0, "Add all", Constants.EMPTY, 0);
      }

      @Override
      public void menuItemSelected(int id, Widget sender) {
         super.menuItemSelected(id, sender);
         if (id == 0) {
            // Copies the found list so the loop walks a fixed snapshot.
            final List<DeviceScanner.DiscoveredDevice> devices = new ArrayList<>(device.getFoundDevices());
            for (DeviceScanner.DiscoveredDevice device : devices) {
               addDevice(device);
            }
            hide();
         }
      }

      private void addDevice(DeviceScanner.DiscoveredDevice device) {
         // Devices whose id the model already holds are skipped.
         if (rfModelRef.containsId(device.id)) return;
         final Device rfDevice = new Device();
         rfDevice.info.typeId = this.device.getTypeId();
         rfDevice.info.deviceId = device.id;
         // Discovered devices store their id and address rather than a manual hostname.
         rfDevice.info.setAddress(device.address);
         BackgroundExecutors.ResourceLoader.getExecutor().execute(() -> rfModelRef.addDevice(rfDevice));
      }

      @Override
      public void notifyClosed(boolean animate) {
         super.notifyClosed(animate);
      }

      @Override
      public void layoutContent(float left, float top, float right, float bottom) {
         DockLayout dock = new DockLayout(Dimens.MARGIN);
         dock.center = hostnameField;
         dock.setRight(addButton);
         // Keeps the input row as tall as the Add button.
         dock.setHeight(addButton.getSize().y);
         final CompositeLayout editLayout = new CompositeLayout(hostnameHint, nameHint, dock);
         final LayoutBase e = editLayout.getLayout();
         DockLayout layout = new DockLayout(Dimens.MARGIN);
         // With the table visible, it fills the centre and the input row sits below it; otherwise
         // the input row fills the centre.
         if (ipFields.isVisible()) {
            layout.center = ipFields;
            layout.setBottom(e);
         }
         else {
            layout.center = e;
         }
         layout.getLayout().layout(left, top, right, bottom);
      }

      @SuppressWarnings("unchecked")
      @Override
      public void onItemLongPress(int groupId, Object row) {
         Row<DeviceScanner.DiscoveredDevice> item = (Row<DeviceScanner.DiscoveredDevice>) row;
      }

      @SuppressWarnings("unchecked")
      @Override
      public void onItemAction(int value, int cellIndex, Object row) {
         Row<DeviceScanner.DiscoveredDevice> item = (Row<DeviceScanner.DiscoveredDevice>) row;
      }

      @SuppressWarnings("unchecked")
      @Override
      public void onItemSelected(int groupId, Object row) {
         Row<DeviceScanner.DiscoveredDevice> item = (Row<DeviceScanner.DiscoveredDevice>) row;
         // Selecting a discovered row adds it (unless already present) and closes the dialog.
         addDevice(item.value);
         hide();
      }
   }
}
