/*
 * Binds an EqBellProcessor to a CompressorStripLayout that fills the node. bind casts the control
 * and passes it to bindState. bindState sets the title and enable-switch models and binds each
 * ratio, threshold, gain, attack, release, makeup, mix, output and knee knob to the like-named
 * model on the processor.
 */
package blob.mixer4;

import blob.node.NodeBase;
import blob.stage.ScreenManager;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.effect.BypassableControl;
import blob.ng.EqBellProcessor;
import blob.tree4.ControlBase;
import blob.widget.CompressorStripLayout;

public final class CompressorStripView extends NodeBase<BypassableControl> {
    private final CompressorStripLayout compressorStrip = new CompressorStripLayout(context);

    public CompressorStripView(ScreenManager context) {
        super(context);
        addChild(compressorStrip);
    }

    public final void bindState(EqBellProcessor state) {
        // The title comes from the processor's name field, where the other strip views call
        // getTitle().
        compressorStrip.titleView.setModel(state.name);
        compressorStrip.enableSwitch.setModel(state.enabled);
        compressorStrip.lowRatioControl.bind(state.lowRatio);
        compressorStrip.lowThresholdControl.bind(state.lowThreshold);
        compressorStrip.highRatioControl.bind(state.highRatio);
        compressorStrip.highThresholdControl.bind(state.highThreshold);
        compressorStrip.highGainControl.bind(state.highGain);
        compressorStrip.lowGainControl.bind(state.lowGain);
        compressorStrip.ratioControl.bind(state.ratio);
        compressorStrip.attackControl.bind(state.attack);
        compressorStrip.thresholdControl.bind(state.threshold);
        compressorStrip.releaseControl.bind(state.release);
        compressorStrip.makeupControl.bind(state.makeup);
        compressorStrip.mixControl.bind(state.mix);
        compressorStrip.outputControl.bind(state.output);
        compressorStrip.kneeControl.bind(state.knee);
    }

    @Override
    public final void onBoundsChanged() {
        compressorStrip.setBounds(boundsX, boundsY, boundsWidth, boundsHeight);
    }

    @Override
    public final void bind(BypassableControl b, Channel m, ChannelController<?> controller) {
        // A control of any other type throws ClassCastException here, before anything is bound.
        EqBellProcessor bell = (EqBellProcessor)b;
        bindState(bell);
    }
}
