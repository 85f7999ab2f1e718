/*
 * Binds an EqHighpassProcessor to a DelayStripLayout that fills the node. bind casts the control
 * and calls bindState. bindState sets the title, binds each time, feedback, filter, modulation and
 * gain knob, and gives the sync and ping-pong switches their models.
 */
package blob.mixer4;

import blob.node.NodeBase;
import blob.stage.ScreenManager;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.effect.BypassableControl;
import blob.ng.EqHighpassProcessor;
import blob.tree4.ControlBase;
import blob.widget.DelayStripLayout;

public final class DelayStripView extends NodeBase<BypassableControl> {
    private final DelayStripLayout delayStrip = new DelayStripLayout(context);

    public DelayStripView(ScreenManager context) {
        super(context);
        addChild(delayStrip);
    }

    /**
     * Public, so it can also be called directly with a processor; each call rebinds every control
     * to the given state.
     */
    public final void bindState(EqHighpassProcessor state) {
        delayStrip.titleView.setModel(state.getTitle());
        delayStrip.levelControl.bind(state.level);
        delayStrip.timeControl.bind(state.time);
        delayStrip.feedbackControl.bind(state.feedback);
        delayStrip.lowCutControl.bind(state.lowCut);
        delayStrip.spreadControl.bind(state.spread);
        delayStrip.highCutControl.bind(state.highCut);
        delayStrip.modRateControl.bind(state.modRate);
        delayStrip.toneControl.bind(state.tone);
        delayStrip.modDepthControl.bind(state.modDepth);
        delayStrip.inputControl.bind(state.inputGain);
        delayStrip.outputControl.bind(state.outputGain);
        delayStrip.syncSwitch.setModel(state.syncEnabled);
        delayStrip.pingPongSwitch.setModel(state.pingPong);
    }

    @Override
    public final void onBoundsChanged() {
        delayStrip.setBounds(boundsX, boundsY, boundsWidth, boundsHeight);
    }

    @Override
    public final void bind(BypassableControl b, Channel m, ChannelController<?> controller) {
        // A control of any other type throws ClassCastException here.
        EqHighpassProcessor processor = (EqHighpassProcessor)b;
        bindState(processor);
    }
}
