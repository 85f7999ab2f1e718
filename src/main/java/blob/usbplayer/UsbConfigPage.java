/*
 * Shows the USB player's Config screen, id 119, where the sources of the left and right outputs
 * and the play mode are set. The form finds the player channel's output routing once, in its
 * constructor, and links both source meters to its resolved signal nodes. setup, which runs on
 * every show, binds the meters to the parameters of outputs 0 and 1 and the mode chooser to the
 * first player. onBoundsChanged then places the left column, the right column and the modes column
 * from left to right.
 */
package blob.usbplayer;

import blob.mixer20.ChannelController;
import blob.chart.Chart;
import blob.editors.Chooser;
import blob.act.TextLabel;
import blob.app.LauncherScreen;
import blob.links.RoutingLinks;
import blob.meter.Meter;
import blob.stage.ScreenManager;
import blob.node2.SignalNode;
import blob.dw.ParamIds;
import blob.player.Player;
import blob.routing14.OutRouting;
import blob.screen.Screen;
import blob.clrouting.Dimens;
import blob.usb.UsbPlayerDevice;
import blob.context.Context;
import blob.effect.Effect;

public final class UsbConfigPage extends Screen {
    private UsbConfigForm configView;

    public UsbConfigPage(final LauncherScreen launcher) {
        // 119 is the screen that the Setup action of UsbPlayerPage opens.
        super(launcher, 119);
    }

    @Override
    public final void onShow() {
        this.screenManager.setTitle("USB Player");
        this.screenManager.showMessage("Config");
        // Built once and reused across shows until onClose disposes it.
        if (this.configView == null) {
            this.configView = new UsbConfigForm(this.screenManager);
        }
        this.configView.setup(this.controller);
        this.screenManager.activate(this.configView);
    }

    @Override
    public final void onClose() {
        if (this.configView != null) {
            this.configView.dispose();
            this.configView = null;
        }
    }

    public static final class UsbConfigForm extends Effect
    {
        final Meter leftMeter;
        final Meter leftGain;
        final Meter rightMeter;
        final Meter rightGain;
        final Chooser modeSelector;
        private final TextLabel sourceLLabel;
        private final TextLabel sourceRLabel;
        private final TextLabel modesLabel;
        private final Chart sourceLSwitch;
        private final Chart sourceRSwitch;
        final OutRouting routing;

        public UsbConfigForm(final ScreenManager screenManager) {
            super(screenManager);
            this.leftMeter = new Meter(this.context);
            this.leftGain = new Meter(this.context);
            this.rightMeter = new Meter(this.context);
            this.rightGain = new Meter(this.context);
            this.modeSelector = new Chooser(this.context);
            this.sourceLLabel = new TextLabel(this.context, "Source L", 0, 1);
            this.sourceRLabel = new TextLabel(this.context, "Source R", 0, 1);
            this.modesLabel = new TextLabel(this.context, "Modes", 0, 1);
            this.sourceLSwitch = new Chart(this.context);
            this.sourceRSwitch = new Chart(this.context);
            // The routing is the child named outRouting of the player channel's connection; the
            // cast throws if that child has another type.
            final ChannelController m = new Context(screenManager).mixService.player;
            this.routing = (OutRouting) m.connection.findChild("outRouting");
            // The same resolved nodes feed both source meters, while the gain meters get the
            // routing's names as their labels.
            final SignalNode[] resolve = this.routing.resolve(m, false);
            RoutingLinks.link(screenManager, this.leftMeter, resolve, m);
            final String[] names = this.routing.getNames();
            this.leftGain.setLabels(names);
            RoutingLinks.link(screenManager, this.rightMeter, resolve, m);
            this.rightGain.setLabels(names);
            this.addChild(this.sourceLSwitch);
            this.addChild(this.sourceRSwitch);
            this.addChild(this.sourceLLabel);
            this.addChild(this.sourceRLabel);
            this.addChild(this.leftMeter);
            this.addChild(this.rightMeter);
            this.addChild(this.leftGain);
            this.addChild(this.rightGain);
            this.addChild(this.modesLabel);
            this.addChild(this.modeSelector);
        }

        /**
         * Binds nothing when the controller has no players, which leaves the form unbound.
         * Otherwise the routing needs at least two outputs, with index 0 for the left column and 1
         * for the right, and meters[0] must be a UsbPlayerDevice or the cast throws.
         */
        public final void setup(final ChannelController controller) {
            final Player[] meters = controller.meters;
            if (meters.length != 0) {
                this.leftMeter.bind(this.routing.outputs[0].getParameter(ParamIds.Signal.SOURCE));
                this.leftGain.bind(this.routing.outputs[0].getParameter(((ParamIds.Gain) null).LEVEL));
                this.rightMeter.bind(this.routing.outputs[1].getParameter(ParamIds.Signal.SOURCE));
                this.rightGain.bind(this.routing.outputs[1].getParameter(((ParamIds.Gain) null).LEVEL));
                final UsbPlayerDevice player = (UsbPlayerDevice) meters[0];
                this.modeSelector.bind(player.playMode, new String[] { "Single", "Folder" });
            }
        }

        @Override
        public final void onBoundsChanged() {
            final float g = Dimens.g;
            final float h = Dimens.h;
            final float n = h * 2.0f;
            final float i = Dimens.i;
            final float n2 = Dimens.j * 0.75f;
            // After 2h, 4h, h and 7g are reserved, the rest is split into seven equal gaps, so n3
            // = width / 7 - h - g. With width 700, h 40 and g 10 that gives n3 = 50, and each
            // source column is n7 = 2h + h + n3 = 170 wide.
            final float n3 = (this.boundsWidth - (h * 2.0f + n * 2.0f + g * 7.0f + h)) / 7.0f;
            final float n4 = this.boundsHeight - g * 3.0f - n2;
            // The left edge is a fixed 7 units in, not a Dimens value.
            final float n5 = this.boundsX + 7.0f;
            final float n6 = this.boundsY + g;
            final float n7 = n + h + n3;
            this.sourceLLabel.layout(n5, n6, n7, n2);
            final float n8 = n6 + n2;
            // The switch frame reaches g past its column on each side, so it is n7 + 2g wide and
            // n4 + 2g high.
            this.sourceLSwitch.layout(n5 - g, n8 - g, n7 + g * 2.0f, n4 + g * 2.0f);
            this.leftMeter.layout(n5, n8, n, n4);
            // With the numbers above, the left gain sits at n5 + 130, the right column starts at
            // n5 + 220, its gain at n5 + 350, and the modes column at n5 + 440.
            final float n9 = n5 + (n + n3);
            this.leftGain.layout(n9, n8, h, n4);
            final float n10 = n9 + (h + n3);
            final float n11 = this.boundsY + g;
            this.sourceRLabel.layout(n10, n11, n7, n2);
            final float n12 = n11 + n2;
            this.sourceRSwitch.layout(n10 - g, n12 - g, n7 + g * 2.0f, n4 + g * 2.0f);
            this.rightMeter.layout(n10, n12, n, n4);
            final float n13 = n10 + (n + n3);
            this.rightGain.layout(n13, n12, h, n4);
            final float n14 = n13 + (h + n3);
            final float n15 = this.boundsY + g;
            this.modesLabel.layout(n14, n15, h, n2);
            // The chooser sits directly below the modes label, as wide as it (h) and i high.
            this.modeSelector.layout(n14, n15 + n2, h, i);
        }

    }
}
