/*
 * Shows an EqShelfProcessor's parameters on an AuxStripLayout that fills the node. bind casts the
 * incoming control to EqShelfProcessor and hands it to bindState. bindState connects the title,
 * every knob, the four switches and the shape selector to the matching models on the processor.
 * onBoundsChanged gives the layout the node's full bounds.
 */
package blob.mixer4;

import blob.node.NodeBase;
import blob.stage.ScreenManager;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.effect.BypassableControl;
import blob.ng.EqShelfProcessor;
import blob.tree4.ControlBase;
import blob.widget.AuxStripLayout;

public final class AuxStripView extends NodeBase<BypassableControl> {
    private final AuxStripLayout auxStrip = new AuxStripLayout(context);

    public AuxStripView(ScreenManager context) {
        super(context);
        addChild(auxStrip);
    }

    public final void bindState(EqShelfProcessor state) {
        auxStrip.titleView.setModel(state.getTitle());
        auxStrip.inputControl.bind(state.inputGain);
        auxStrip.levelControl.bind(state.level);
        auxStrip.frequencyControl.bind(state.frequency);
        auxStrip.gainControl.bind(state.gain);
        auxStrip.slopeControl.bind(state.slope);
        auxStrip.lowFrequencyControl.bind(state.lowFrequency);
        auxStrip.lowGainControl.bind(state.lowGain);
        auxStrip.highFrequencyControl.bind(state.highFrequency);
        // The shape selector gets its model with an empty label, while the knobs are bound
        // directly to their models.
        auxStrip.shapeSelector.setModel(state.shape, "");
        auxStrip.highGainControl.bind(state.highGain);
        auxStrip.outputControl.bind(state.outputGain);
        auxStrip.highSwitch.setModel(state.highEnabled);
        auxStrip.lowSwitch.setModel(state.lowEnabled);
        auxStrip.invertSwitch.setModel(state.invertEnabled);
        auxStrip.linkSwitch.setModel(state.linkEnabled);
    }

    @Override
    public final void onBoundsChanged() {
        auxStrip.setBounds(boundsX, boundsY, boundsWidth, boundsHeight);
    }

    @Override
    public final void bind(BypassableControl b, Channel m, ChannelController<?> controller) {
        // A control that is not an EqShelfProcessor makes this cast throw ClassCastException
        // before anything is bound.
        EqShelfProcessor processor = (EqShelfProcessor) b;
        bindState(processor);
    }
}
