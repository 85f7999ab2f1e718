/*
 * Binds an EqBandProcessor to a ChannelStripLayout that fills the node. bind casts the control and
 * calls bindState. bindState connects the title, the knobs, the mode switch and one parameter
 * looked up by id.
 */
package blob.mixer4;

import blob.node.NodeBase;
import blob.stage.ScreenManager;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.dw.ParamIds;
import blob.control.IntToggleProperty;
import blob.effect.BypassableControl;
import blob.ng.EqBandProcessor;
import blob.tree4.ControlBase;
import blob.widget.ChannelStripLayout;

public final class ChannelStripView extends NodeBase<BypassableControl> {
    private final ChannelStripLayout channelStrip = new ChannelStripLayout(context);

    public ChannelStripView(ScreenManager context) {
        super(context);
        addChild(channelStrip);
    }

    public final void bindState(EqBandProcessor state) {
        channelStrip.titleView.setModel(state.getTitle());
        // This control gets its model by id through paramFor, rather than from a field of the
        // processor.
        channelStrip.paramControl.bind(state.paramFor(ParamIds.bandParam));
        channelStrip.levelControl.bind(state.level);
        channelStrip.frequencyControl.bind(state.frequency);
        channelStrip.gainControl.bind(state.gain);
        channelStrip.widthControl.bind(state.width);
        channelStrip.slopeControl.bind(state.slope);
        // The integer mode is wrapped in an IntToggleProperty with the values 1 and 0, so the
        // two-state switch can drive it.
        channelStrip.modeSwitch.setModel(new IntToggleProperty(state.mode, 1, 0));
        channelStrip.driveControl.bind(state.drive);
        channelStrip.outputControl.bind(state.output);
    }

    @Override
    public final void onBoundsChanged() {
        channelStrip.setBounds(boundsX, boundsY, boundsWidth, boundsHeight);
    }

    @Override
    public final void bind(BypassableControl b, Channel m, ChannelController<?> controller) {
        // A control of any other type throws ClassCastException here.
        bindState((EqBandProcessor)b);
    }
}
