/*
 * A mixer strip whose value slot opens a send setup dialog. After the base refresh, refresh wires
 * the slot's click to this view when the strip's track info is a ChannelSlot. onClick builds the
 * dialog for the active source and fills it from trackInfo and the input source's state. The
 * nested dialog groups the channel tap, pan mode, mute mode and send tap controls, and has a fixed
 * size of five by five units. It lays the groups out in two padded lists each time its content is
 * laid out.
 */
package blob.send;

import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.PaddingBox;
import blob.layout6.SpacedLayout;
import blob.scene2.LayoutNode;
import blob.button.Button;
import blob.button.ButtonGroup;
import blob.acu.LayoutPanel;
import blob.mixer.ViewSlot;
import blob.mixer.Strip;
import blob.knob.ArcKnob;
import blob.editors.BaseEditor;
import blob.editors.Chooser;
import blob.metering.MeterView;
import blob.stage.ScreenManager;
import blob.control.NegationConverter;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.dw.ParamIds;
import blob.state.ChannelState;
import blob.taps.TapSlot;
import blob.nh.ChannelSlot;
import blob.model2.ValueModel;
import blob.ui3.PopupBase;
import blob.settings7.MixerSettings;

public final class SendSetupView extends Strip implements Attachable {
    public SendSetupView(ScreenManager context, ChannelController<?> mixerController, MixerSettings mixerOptions, blob.host.HostConnection busCc, MeterView.MeterOptions meterOptions) {
        super(context, mixerController, mixerOptions, busCc, meterOptions);
    }

    @Override
    public final void refresh() {
        super.refresh();
        // Only ChannelSlot tracks get their click wired here; for other tracks this method adds no
        // click route.
        if (trackInfo instanceof ChannelSlot) {
            ViewSlot _this = valueSlot;
            SendSetupView editor = this;
            // BaseEditor is checked first and gets this view as click listener; a Button gets it
            // as target; any other content is left unwired.
            if (_this.content instanceof BaseEditor) {
                ((BaseEditor)_this.content).setClickListener(editor);
            } else if (_this.content instanceof Button) {
                ((Button)_this.content).target = editor;
            }
        }
    }

    @Override
    public final void onClick(int x) {
        // The dialog title appends the active source's toString to "Send Setup ".
        SendSetupSendSetupDialog sendSetupView = new SendSetupSendSetupDialog(context, activeSource);
        PopupBase view = sendSetupView;
        // trackInfo is passed where applyState expects a TapSlot, together with the input source's
        // channel state.
        sendSetupView.applyState(trackInfo, inputSource.state);
        view.show();
    }

    static final class SendSetupSendSetupDialog extends PopupBase {
        /**
         * Each titled LayoutPanel holds the controls of one setting group; the constructor fills
         * them and adds them to the dialog.
         */
        private final LayoutPanel panModeButton = new LayoutPanel(context, "Pan Mode");
        private final Button linkedPanToggle = new Button(context, "Linked to Channel Pan");
        private final LayoutPanel sendTapButton = new LayoutPanel(context, "Send Tap");
        protected final Chooser sendLevelSlider = new Chooser(context);
        private final LayoutPanel channelTapButton = new LayoutPanel(context, "Channel Tap");
        protected final Chooser channelLevelSlider = new Chooser(context);
        private final ArcKnob channelSelector = new ArcKnob(context);
        private final LayoutPanel muteModeButton = new LayoutPanel(context, "Mute Mode");
        private final Button ignoreMuteToggle = new Button(context, "Ignore CH mute\n(Tap only)");

        SendSetupSendSetupDialog(ScreenManager context, Channel channel) {
            super(context);
            this.setTitle("Send Setup " + channel.toString());
            muteModeButton.addChild(ignoreMuteToggle);
            addChild(muteModeButton);

            panModeButton.addChild(linkedPanToggle);
            addChild(panModeButton);

            sendLevelSlider.requestLayout();
            sendTapButton.addChild(sendLevelSlider);
            addChild(sendTapButton);

            channelLevelSlider.requestLayout();
            channelTapButton.addChild(channelSelector);
            channelTapButton.addChild(channelLevelSlider);
            addChild(channelTapButton);
        }

        public final void applyState(TapSlot tap, ChannelState state) {
            // This is null when the channel state has no channel tap parameter, and then the whole
            // channel tap group is hidden. Otherwise its slider is bound and the group is shown
            // again, so a reused dialog follows the latest state.
            ValueModel tapLevel = state.getParam(ParamIds.Send.channelTap);
            if (tapLevel == null) {
                channelTapButton.setVisible(false);
            } else {
                channelLevelSlider.bind(tapLevel);
                channelTapButton.setVisible(true);
            }
            sendLevelSlider.setModel(tap.tap);
            // The channel selector knob is bound to whatever the state finds under the key "w".
            channelSelector.bind(state.findParam("w"));
            ValueModel unlinkedPan = tap.getProperty(ChannelSlot.PAN_PARAM);
            // Wrapped in a NegationConverter, so the Linked toggle shows the negation of the pan
            // property.
            linkedPanToggle.bind(new NegationConverter(unlinkedPan));
            ignoreMuteToggle.bind(tap.getProperty(ChannelSlot.ON_PARAM));
        }

        @Override
        public final float fitWidth(float h) {
            // Both methods ignore their arguments; for example, a unitWidth of 40 gives a width of
            // 200.
            return Dimens.unitWidth * 5.0F;
        }

        @Override
        public final float computeHeight(float w, float outHeight) {
            return Dimens.unitHeight * 5.0F;
        }

        @Override
        public final void layoutContent(float x, float y, float w, float h) {
            // The slider and toggle widths are fixed at one and a half units before the lists are
            // built, so the layouts measure them at that width.
            channelLevelSlider.setWidth(Dimens.unitWidth * 1.5F);
            sendLevelSlider.setWidth(Dimens.unitWidth * 1.5F);
            linkedPanToggle.setWidth(Dimens.unitWidth * 1.5F);
            SpacedLayout sendSetupSpacedLayout = new ListBuilder(0, Dimens.spacing);
            // The first list holds the channel tap, pan mode and mute mode groups at ten times the
            // normal spacing, and the second holds only the send tap group. Both use cross
            // alignment 1 and sit in an outer list, which is padded and laid out over the given
            // area.
            SpacedLayout channelTapLayout = new ListLayout(0, Dimens.spacing * 10.0F);
            channelTapLayout.crossAlignment = 1;
            channelTapLayout.addChild(channelTapButton);
            channelTapLayout.addChild(panModeButton);
            channelTapLayout.addChild(muteModeButton);
            sendSetupSpacedLayout.addChild(channelTapLayout.getLayout());
            SpacedLayout sendTapLayout = new ListLayout(0, Dimens.spacing * 10.0F);
            sendTapLayout.addChild(sendTapButton);
            sendTapLayout.crossAlignment = 1;
            sendSetupSpacedLayout.addChild(sendTapLayout.getLayout());
            LayoutNode paddingBox = new PaddingBox(sendSetupSpacedLayout.getLayout()).getLayout();
            paddingBox.layout(x, y, w, h);
        }
    }
}
