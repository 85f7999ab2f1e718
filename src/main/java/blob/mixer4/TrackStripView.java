/*
 * Binds an EqNotchProcessor to a TrackStripLayout that fills the node. Unlike the sibling strip
 * views, the binding is done inline in bind. bind casts the control and wires the title, the
 * switches, the main, low and high frequency, depth and width knobs, and the mix, input and output
 * knobs.
 */
package blob.mixer4;

import blob.node.NodeBase;
import blob.stage.ScreenManager;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.effect.BypassableControl;
import blob.ng.EqNotchProcessor;
import blob.tree4.ControlBase;
import blob.widget.TrackStripLayout;

public final class TrackStripView extends NodeBase<BypassableControl> {
    private final TrackStripLayout trackStrip = new TrackStripLayout(context);

    public TrackStripView(ScreenManager context) {
        super(context);
        addChild(trackStrip);
    }

    @Override
    public final void onBoundsChanged() {
        trackStrip.setBounds(boundsX, boundsY, boundsWidth, boundsHeight);
    }

    @Override
    public final void bind(BypassableControl b, Channel m, ChannelController<?> controller) {
        // A control of any other type throws ClassCastException here, before any control is bound.
        EqNotchProcessor processor = (EqNotchProcessor)b;
        TrackStripView _this = this;
        trackStrip.titleView.setModel(processor.getTitle());
        _this.trackStrip.mixControl.bind(processor.mix);
        // The level is given to a switch as its model, in the same way as the low, high and auto
        // enable flags.
        _this.trackStrip.levelSwitch.setModel(processor.level);
        _this.trackStrip.lowSwitch.setModel(processor.lowEnabled);
        _this.trackStrip.highSwitch.setModel(processor.highEnabled);
        _this.trackStrip.autoSwitch.setModel(processor.autoEnabled);
        _this.trackStrip.frequencyControl.bind(processor.frequency);
        _this.trackStrip.depthControl.bind(processor.depth);
        _this.trackStrip.widthControl.bind(processor.width);
        _this.trackStrip.lowFrequencyControl.bind(processor.lowFrequency);
        _this.trackStrip.lowDepthControl.bind(processor.lowDepth);
        _this.trackStrip.lowWidthControl.bind(processor.lowWidth);
        _this.trackStrip.highFrequencyControl.bind(processor.highFrequency);
        _this.trackStrip.highDepthControl.bind(processor.highDepth);
        _this.trackStrip.highWidthControl.bind(processor.highWidth);
        _this.trackStrip.inputControl.bind(processor.inputGain);
        _this.trackStrip.outputControl.bind(processor.outputGain);
    }
}
