/*
 * Shows the Network settings screen, registered under id 202, where the LAN, access point and Wifi
 * settings of a NetworkService are edited and then applied after a confirmation. On each show the
 * page fetches the service from the controller, binds every field of a NetworkForm to it and
 * activates the panel that holds the form. A click on the form's Apply button goes to the form,
 * which forwards it to the page through the listener passed to setup. The page then shows a dialog
 * and calls update on the service's control only when the user picks Yes. The form also follows
 * the Wifi security value to enable, disable or filter the Wifi key field.
 */
package blob.settings4;

import blob.button.IndexedButton;
import blob.chart.Chart;
import blob.editors.Chooser;
import blob.ui3.MessageDialog;
import blob.model2.ChangeListener;
import blob.act.TextLabel;
import blob.act.WrappedWidget;
import blob.app.LauncherScreen;
import blob.layout6.ListLayout;
import blob.layout6.CompositeLayout;
import blob.layout6.ListBuilder;
import blob.layout6.SpacedLayout;
import blob.stage.ScreenManager;
import blob.network.NetworkService;
import blob.scene2.LayoutNode;
import blob.options.Option;
import blob.panels.ResizablePanel;
import blob.textinput.TextPrompt;
import blob.screen.Screen;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.validate.LengthSetValidator;
import blob.validate.MaxLengthValidator;
import blob.validate.Validator;
import blob.effect.Effect;

public final class NetworkPage extends Screen implements Attachable {
    private NetworkView view;
    private NetworkService service;

    public NetworkPage(final LauncherScreen launcher) {
        // 202 is the same id that SettingsMenu.items gives its Network tab.
        super(launcher, 202);
    }

    @Override
    public final void onShow() {
        this.screenManager.showMessage("Network");
        // The view is built once and kept across shows until onClose disposes it, but setup still
        // runs on every show so the bindings and listener refer to the service fetched just below.
        if (this.view == null) {
            this.view = new NetworkView(this.screenManager);
        }
        // This instance is the one the form binds to and the one the dialog's Yes action updates.
        this.service = this.controller.lock.get(NetworkService.class);
        this.view.form.setup(this.service, this);
        this.screenManager.activate(this.view);
    }

    @Override
    public final void onClose() {
        if (this.view != null) {
            this.view.dispose();
            this.view = null;
        }
    }

    /**
     * Reached when the form forwards an Apply click. Nothing is sent until the user picks Yes,
     * because No is given a null action and only the Yes action calls update(1, service).
     */
    @Override
    public final void onClick(final int n) {
        final MessageDialog messageDialog = new MessageDialog(this.screenManager);
        messageDialog.setTitle("Apply network settings");
        messageDialog.setMessage("Do you want to apply the network settings?\nThis may cause a short connection loss");
        messageDialog.setCancelButton("No", null);
        messageDialog.setPositiveButton("Yes", n2 -> this.service.control.update(1, this.service));
        messageDialog.show();
    }

    /**
     * Holds a label, a toggle and a group of fields for each of the LAN, access point and Wifi
     * sections, plus the Apply button. It is the button's click target and a change listener on
     * the Wifi security value.
     */
    static final class NetworkForm extends Effect implements Attachable, ChangeListener
    {
        private final Chart lanToggle;
        private final TextLabel lanLabel;
        final WrappedWidget<Chooser> lanMode;
        final WrappedWidget<TextPrompt> lanIp;
        final WrappedWidget<TextPrompt> lanSubnet;
        final WrappedWidget<TextPrompt> lanGateway;
        private final TextLabel apLabel;
        final WrappedWidget<Chooser> apChannel;
        final WrappedWidget<Chooser> apSecurity;
        final WrappedWidget<TextPrompt> apSsid;
        final WrappedWidget<TextPrompt> apKey;
        private final Chart apToggle;
        private final Chart wifiToggle;
        private final TextLabel wifiLabel;
        final WrappedWidget<Chooser> wifiSecurity;
        final WrappedWidget<TextPrompt> wifiSsid;
        final WrappedWidget<Chooser> wifiMode;
        final WrappedWidget<TextPrompt> wifiKey;
        final WrappedWidget<TextPrompt> wifiIp;
        final WrappedWidget<TextPrompt> wifiSubnet;
        final WrappedWidget<TextPrompt> wifiGateway;
        private final IndexedButton applyButton;
        /**
         * Set by setup, so setup must run before Apply is clicked, or onClick has no listener to
         * forward to.
         */
        Attachable listener;
        /**
         * Saved by setup and read again by dispose to unregister the security listener.
         */
        NetworkService service;

        NetworkForm(final ScreenManager screenManager) {
            super(screenManager);
            this.lanToggle = new Chart(this.context);
            this.lanLabel = new TextLabel(this.context, "LAN");
            this.lanMode = new WrappedWidget<>(this.context, "Mode", new Chooser(this.context));
            this.lanIp = new WrappedWidget<>(this.context, "IP", new TextPrompt(this.context, "IP"));
            this.lanSubnet = new WrappedWidget<>(this.context, "Subnet", new TextPrompt(this.context, "Subnet"));
            this.lanGateway = new WrappedWidget<>(this.context, "Gateway", new TextPrompt(this.context, "Gateway"));
            this.apLabel = new TextLabel(this.context, "Access Point");
            this.apChannel = new WrappedWidget<>(this.context, "Channel", new Chooser(this.context));
            this.apSecurity = new WrappedWidget<>(this.context, "Security", new Chooser(this.context));
            this.apSsid = new WrappedWidget<>(this.context, "SSID", new TextPrompt(this.context, "SSID"));
            this.apKey = new WrappedWidget<>(this.context, "Key", new TextPrompt(this.context, "Key (min 8 char)"));
            this.apToggle = new Chart(this.context);
            this.wifiToggle = new Chart(this.context);
            this.wifiLabel = new TextLabel(this.context, "Wifi");
            this.wifiSecurity = new WrappedWidget<>(this.context, "Security", new Chooser(this.context));
            this.wifiSsid = new WrappedWidget<>(this.context, "SSID", new TextPrompt(this.context, "SSID"));
            this.wifiMode = new WrappedWidget<>(this.context, "Mode", new Chooser(this.context));
            this.wifiKey = new WrappedWidget<>(this.context, "Key", new TextPrompt(this.context, "Key"));
            this.wifiIp = new WrappedWidget<>(this.context, "IP", new TextPrompt(this.context, "IP"));
            this.wifiSubnet = new WrappedWidget<>(this.context, "Subnet", new TextPrompt(this.context, "Subnet"));
            this.wifiGateway = new WrappedWidget<>(this.context, "Gateway", new TextPrompt(this.context, "Gateway"));
            this.applyButton = new IndexedButton(this.context, "Apply", 0);
            // Only the SSID of the access point gets a length limit here, 32 characters; the other
            // text fields start without filters.
            this.apSsid.content.addFilter(new MaxLengthValidator(32));
            // Makes a click on Apply arrive in this form's onClick with the button's index 0.
            this.applyButton.target = this;
            this.addChild(this.lanToggle);
            this.addChild(this.lanLabel);
            this.addChild(this.lanMode);
            this.addChild(this.lanIp);
            this.addChild(this.lanGateway);
            this.addChild(this.lanSubnet);
            this.addChild(this.apToggle);
            this.addChild(this.apLabel);
            this.addChild(this.apSecurity);
            this.addChild(this.apChannel);
            this.addChild(this.apSsid);
            this.addChild(this.apKey);
            this.addChild(this.wifiToggle);
            this.addChild(this.wifiLabel);
            this.addChild(this.wifiSecurity);
            this.addChild(this.wifiKey);
            this.addChild(this.wifiSsid);
            this.addChild(this.wifiMode);
            this.addChild(this.wifiIp);
            this.addChild(this.wifiSubnet);
            this.addChild(this.wifiGateway);
            this.addChild(this.applyButton);
        }

        /**
         * Binds each widget to its matching value in the service and starts listening to
         * wifi.security. The choice lists differ: LAN mode offers Static, DHCP and DHCP-Server,
         * Wifi mode only Static and DHCP.
         */
        public final void setup(final NetworkService networkService, final Attachable listener) {
            final NetworkService service = networkService;
            final NetworkForm form = this;
            form.service = service;
            form.lanMode.content.bind(service.lan.mode, new String[] { "Static", "DHCP", "DHCP-Server" });
            form.lanIp.content.bind(service.lan.ip);
            form.lanGateway.content.bind(service.lan.gateway);
            form.lanSubnet.content.bind(service.lan.subnet);
            // Channel options 1 to 11: slot i gets the label and value i + 1, so slot 0 is channel
            // 1 and slot 10 is channel 11.
            final Option[] ap = new Option[11];
            for (int i = 0; i < ap.length; ++i) {
                ap[i] = Option.of(String.valueOf(i + 1), i + 1);
            }
            form.apChannel.content.bind(service.ap.channel, ap);
            form.apSecurity.content.bind(service.ap.security);
            form.apSsid.content.bind(service.ap.ssid);
            form.apKey.content.bind(service.ap.key);
            form.wifiSecurity.content.bind(service.wifi.security);
            form.wifiSsid.content.bind(service.wifi.ssid);
            form.wifiMode.content.bind(service.wifi.mode, new String[] { "Static", "DHCP" });
            form.wifiIp.content.bind(service.wifi.ip);
            form.wifiSubnet.content.bind(service.wifi.subnet);
            form.wifiGateway.content.bind(service.wifi.gateway);
            form.wifiKey.content.bind(service.wifi.key);
            // Registering keeps the key field in step with later security changes; the direct
            // setMode call after it applies the current value once, since no change event fires
            // for it.
            service.wifi.security.addListener(form);
            form.setMode(service.wifi.security.getValue());
            this.listener = listener;
        }

        @Override
        public final void dispose() {
            super.dispose();
            // Uses the service saved by setup, so setup must have run before dispose.
            this.service.wifi.security.removeListener(this);
        }

        @Override
        public final LayoutNode buildLayout() {
            // An outer list holds the grid of the three sections and then the Apply button; each
            // section is a CompositeLayout of its label, its toggle and its list of fields.
            final SpacedLayout listLayout = new ListBuilder(0, Dimens.g);
            final ListLayout listLayout2 = new ListLayout(4, Dimens.g);
            listLayout2.sizeMode = 1;
            final SpacedLayout listLayout3 = new ListBuilder(0, Dimens.g);
            listLayout3.addChild(this.lanMode);
            listLayout3.addChild(this.lanIp);
            listLayout3.addChild(this.lanSubnet);
            listLayout3.addChild(this.lanGateway);
            listLayout2.addChild(new CompositeLayout(this.lanLabel, this.lanToggle, listLayout3.getLayout()).getLayout());
            final SpacedLayout listLayout4 = new ListBuilder(0, Dimens.g);
            listLayout4.addChild(this.apSecurity);
            listLayout4.addChild(this.apSsid);
            listLayout4.addChild(this.apKey);
            listLayout4.addChild(this.apChannel);
            listLayout2.addChild(new CompositeLayout(this.apLabel, this.apToggle, listLayout4.getLayout()).getLayout());
            final SpacedLayout listLayout5 = new ListBuilder(0, Dimens.g);
            listLayout5.addChild(this.wifiSecurity);
            listLayout5.addChild(this.wifiSsid);
            listLayout5.addChild(this.wifiKey);
            listLayout5.addChild(this.wifiMode);
            listLayout5.addChild(this.wifiIp);
            listLayout5.addChild(this.wifiSubnet);
            listLayout5.addChild(this.wifiGateway);
            listLayout2.addChild(new CompositeLayout(this.wifiLabel, this.wifiToggle, listLayout5.getLayout()).getLayout());
            listLayout.addChild(listLayout2.getLayout());
            listLayout.addChild(this.applyButton);
            return listLayout.getLayout();
        }

        @Override
        public final void onClick(final int n) {
            // Passes the button index on unchanged; when set up from NetworkPage.onShow the
            // listener is that page.
            this.listener.onClick(n);
        }

        /**
         * Sets the Wifi key field from the security value: 0 disables it and returns early,
         * leaving any earlier filters in place; 1 enables it with a LengthSetValidator(5, 13)
         * filter; any other value enables it with its filters cleared. A null value throws a
         * NullPointerException when it is unboxed for the comparison.
         */
        public final void setMode(final Integer n) {
            if (n == 0) {
                this.wifiKey.setEnabled(false);
                return;
            }
            if (n == 1) {
                this.wifiKey.content.setFilters(new Validator[]{new LengthSetValidator(5, 13)});
            }
            else {
                this.wifiKey.content.setFilters();
            }
            this.wifiKey.setEnabled(true);
        }

        @Override
        public final void dataChanged(final Object value, final Object source) {
            // wifi.security is the only value this form registers on, so the value is cast to
            // Integer and handed to setMode.
            this.setMode((Integer)value);
        }
    }

    /**
     * Panel shown by NetworkPage; it carries the settings tabs from SettingsMenu.items and a
     * single NetworkForm.
     */
    static final class NetworkView extends ResizablePanel
    {
        final NetworkForm form;

        NetworkView(final ScreenManager screenManager) {
            super(screenManager, SettingsMenu.items());
            this.form = new NetworkForm(this.context);
            this.addChild(this.form);
        }

        @Override
        public final void layoutChildren(final float n, final float n2, final float n3, final float n4) {
            // The whole area given to the panel goes to the form.
            this.form.layout(n, n2, n3, n4);
        }
    }
}
