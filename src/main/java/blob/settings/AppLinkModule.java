/*
 * Shows the App Link settings page: checkbox and text items bound to the project's appLink
 * settings, then a table of the online apps the link service reports. onShow takes the service
 * from the MixService, builds the panel and menu once and makes this module the service's
 * listener. onClose disposes the menu and detaches the listener. The service's ready callback
 * refreshes the table, its errors open a dialog, and clicking the Enable item saves the settings.
 */
package blob.settings;

import blob.app.LauncherScreen;
import blob.config.ApplicationContext;
import blob.mixer.MixerFamily;
import blob.mix.MixService;
import blob.cg.ChannelInfo;
import blob.cg.ChannelListener;
import blob.cg.StateClient;
import blob.model2.EditableList;
import blob.mixers.MixerPanel;
import blob.mixers.SettingsMenu;
import blob.toast.Toast;
import blob.collections.ObservableList;
import blob.rows.BoundRowList;
import blob.rows.Row;
import blob.stage.ScreenManager;
import blob.settingitems.CheckboxItem;
import blob.settingitems.HeaderItem;
import blob.settingitems.TextItem;
import blob.table.Column;
import blob.table.Table;
import blob.aqo.MainThreadTask;
import blob.ar.TransportException;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.ui3.MessageDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class AppLinkModule extends SettingsModule implements Attachable, StateClient.ClientListener {
    private SettingsMenu<AppLinkPanel> linkList;
    private StateClient<?> linkService;
    private AppLinkPanel linkPanel;

    public AppLinkModule(LauncherScreen launcher) {
        // Matches the App-Link entry, 56, in TabbedModule.menuTabs.
        super(launcher, 56);
    }

    @Override
    public final void onShow() {
        linkService = ((MixService) service).appLink;
        // Without a link service, the module shows a toast, goes back and returns before
        // super.onShow, so on that show it loads no settings and builds no panel.
        if (linkService == null) {
            Toast.show(screenManager, "Only available in 'No restrictions' mode", 1);

            screenManager.navigateBack();

            return;
        }

        super.onShow();

        screenManager.setTitle("App Link");

        // Built only while linkList is null; onClose disposes the menu and clears linkList, so the
        // next show builds a new panel and menu.
        if (linkList == null) {
            linkPanel = new AppLinkPanel(screenManager, settingsData, this);
            linkPanel.service = linkService;
            linkService.registerData(linkPanel);

            linkPanel.refreshOnline();

            linkList = new SettingsMenu<>(screenManager, linkPanel);
        }

        linkService.listener = this;

        screenManager.activate(linkList);
    }


    @Override
    public final void onClose() {
        super.onClose();

        if (linkList != null) {
            linkList.dispose();
            linkList = null;
        }

        if (linkService != null) {
            linkService.listener = null;
        }
    }

    /**
     * Saves the settings when an item is clicked.
     *
     * @param id Item id
     */
    @Override
    public final void onClick(int id) {
        // Every click from an item that has this module as its listener saves all settings; here
        // only the Enable checkbox is given this module.
        saveSettings();
    }

    /**
     * Client callback for refresh events
     */
    @Override
    public final void onReady() {
        linkPanel.refreshOnline();
    }

    /**
     * Client callback for error events
     *
     * @param e Transport exception
     */
    @Override
    public final void onError(TransportException e) {
        MessageDialog.showError(screenManager, "App-Link error", e.getMessage()).show();
    }

    /**
     * Settings panel whose items read and write the appLink child of the given settings, and whose
     * online table is fed from the service's channels.
     */
    static final class AppLinkPanel extends MixerPanel implements ChannelListener {
        StateClient<?> service;
        private final HeaderItem onlineSection;
        private final Table<Row<ChannelInfo>> onlineList = new Table<>(context);
        private final EditableList<ChannelInfo> onlineItems = new ObservableList<>();

        AppLinkPanel(ScreenManager screen, ApplicationContext settings, AppLinkModule setListener) {
            super(screen, SettingsTabs.menuTabs);

            // Every item below binds to this child, so the stored keys are enable, name, group,
            // sendChSelect and sendSof.
            ApplicationContext appLink = settings.getChild("appLink");

            addChild(new HeaderItem(screen, "General"));

            CheckboxItem enableItem = new CheckboxItem(screen, "enable", appLink);
            enableItem.listener = setListener;
            enableItem.emphasized = true;
            addChild(enableItem.setTitle("Enable")
                    .setDescription("Enable the app link feature, allowing multiple app instances to communicate with each other.\n" +
                            "Consumes more battery."));

            addChild(new TextItem(screen, "name", appLink, "").setTitle("Device name")
                    .setDescription("Name of the device. Used for easier identification"));

            addChild(new TextItem(screen, "group", appLink, "").setTitle("Group name")
                    .setDescription("Name of the group.\n" +
                            "All apps in the same group using the same console communicate with each other."));

            addChild(new CheckboxItem(screen, "sendChSelect", appLink).setTitle("Send channel select")
                    .setDescription("Sends the currently selected channel"));

            addChild(new CheckboxItem(screen, "sendSof", appLink).setTitle("Send sends on fader")
                    .setDescription("Sends the currently selected sends on fader mix"));

            // Online apps
            onlineSection = new HeaderItem(screen, "Online apps");
            addChild(onlineSection);

            addChild(onlineList);
            onlineList.setSize(-1, Dimens.rowHeight * 4);

            // Columns
            onlineList.setColumns(new Column[]{
                    new Column("Name", false, 1),
                    new Column("Group", false, 1),
                    new Column("Console", false, 0.6f),
                    new Column("Time", false, 1)
            });
        }

        /**
         * Runs through MainThreadTask.runOrPost. With the service's ticker stopped, it hides the
         * header and the table; otherwise it shows both, refills onlineItems from service.channels
         * and binds a new row adapter to them.
         */
        public void refreshOnline() {
            new MainThreadTask(() -> {
                if (!service.ticker.running) {
                    onlineSection.setVisible(false);
                    onlineList.setVisible(false);

                    return;
                }

                onlineSection.setVisible(true);
                onlineList.setVisible(true);

                // The table is disposed and the list cleared before refilling, so earlier rows are
                // not kept next to the new ones.
                onlineList.dispose();
                onlineItems.clear();
                onlineItems.addAll(service.channels);

                AppLinkRowAdapter adapter = new AppLinkRowAdapter();
                adapter.bindSource(onlineItems);

                onlineList.setRows(adapter);

                requestLayout();
            }).runOrPost();
        }

        @Override
        public final void dispose() {
            super.dispose();

            service.removeListener(this);
        }

        /**
         * These three callbacks edit onlineItems directly; that is the list the current row
         * adapter was bound to in refreshOnline.
         */
        @Override
        public final void onAdded(ChannelInfo item) {
            onlineItems.add(item);
        }

        @Override
        public final void onRemoved(ChannelInfo item) {
            onlineItems.remove(item);
        }

        /**
         * Replaces only the first entry equal to the item; when none is equal, the change is
         * dropped rather than added.
         */
        @Override
        public final void onChanged(ChannelInfo item) {
            for (int i = 0; i < onlineItems.size(); i++) {
                ChannelInfo lookup = onlineItems.get(i);
                if (lookup.equals(item)) {
                    onlineItems.set(i, item);
                    break;
                }
            }
        }
    }

    static final class AppLinkRowAdapter extends BoundRowList {
        /**
         * Prints a 24-hour clock in the default time zone, so a time of 1:05:09 pm becomes
         * 13:05:09.
         */
        private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);

        @Override
        public final Row toRow(Object obj) {
            ChannelInfo item = (ChannelInfo) obj;

            // Get console name
            String console = "";
            // The brand is looked up by sendPort and the model name by recvPort; when no family
            // matches, the console cell stays empty.
            MixerFamily family = MixerFamily.createBrands().find(item.sendPort);
            if (family != null) {
                console = family.getModelName(item.recvPort);
            }

            // The item comes first, then the four cell values in column order; lastSeen is read as
            // milliseconds by Date.
            return createRow(item, item.hostName, item.group, console, timeFormat.format(new Date(item.lastSeen)));
        }
    }
}
