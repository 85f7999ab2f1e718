/*
 * Binds an EqPassProcessor to a MeterStripLayout plus a separate gain knob for the level. bind
 * casts the control and calls bindState. bindState wires the low and high frequency, slope and
 * resonance knobs, the output knob and the mode selector, and binds the knob. When the knob is
 * visible, onBoundsChanged docks it, padded, below the strip.
 */
package blob.mixer4;

import blob.clrouting.Dimens;
import blob.layout6.DockLayout;
import blob.layout6.PaddingBox;
import blob.node.NodeBase;
import blob.knob.ArcKnob;
import blob.stage.ScreenManager;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.effect.BypassableControl;
import blob.ng.EqPassProcessor;
import blob.tree4.ControlBase;
import blob.widget.MeterStripLayout;

public final class MeterStripView extends NodeBase<BypassableControl> {
    private final MeterStripLayout meterStrip = new MeterStripLayout(context);
    private final ArcKnob gainKnob = new ArcKnob(context);

    public MeterStripView(ScreenManager context) {
        super(context);
        addChild(meterStrip);
        addChild(gainKnob);
    }

    public final void bindState(EqPassProcessor state) {
        meterStrip.titleView.setModel(state.getTitle());
        meterStrip.lowFrequencyControl.bind(state.lowFrequency);
        meterStrip.lowSlopeControl.bind(state.lowSlope);
        meterStrip.highFrequencyControl.bind(state.highFrequency);
        meterStrip.highSlopeControl.bind(state.highSlope);
        meterStrip.lowResonanceControl.bind(state.lowResonance);
        meterStrip.highResonanceControl.bind(state.highResonance);
        meterStrip.outputControl.bind(state.outputGain);
        meterStrip.modeSelector.setModel(state.mode);
        // The level goes to the standalone knob, not to a control inside the strip layout.
        gainKnob.bind(state.level);
    }

    @Override
    public final void onBoundsChanged() {
        // The knob's visibility is checked on every bounds change, so showing or hiding it affects
        // the layout only at the next pass.
        if (gainKnob.isVisible()) {
            // The strip fills the dock's center and the padded knob its bottom edge; the dock is
            // then laid out over the node's bounds.
            DockLayout dockLayout;
            (dockLayout = new DockLayout(Dimens.spacing)).center = meterStrip;
            PaddingBox paddingBox = new PaddingBox(gainKnob);
            paddingBox.horizontalAlign = 0;
            dockLayout.setBottom(paddingBox);
            dockLayout.getLayout();
            dockLayout.layout(boundsX, boundsY, boundsWidth, boundsHeight);
        } else {
            // This runs only without the knob, so the strip then covers the full
            // bounds.
            meterStrip.setBounds(boundsX, boundsY, boundsWidth, boundsHeight);
        }
    }

    @Override
    public final void bind(BypassableControl b, Channel m, ChannelController<?> controller) {
        EqPassProcessor processor = (EqPassProcessor)b;
        bindState(processor);
    }
}
