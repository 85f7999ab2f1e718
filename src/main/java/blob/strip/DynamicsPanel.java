/*
 * Shows dynamics controls next to a sidechain control set, both bound to one DynamicsParams.
 * bindFrame casts the incoming control and lets ParamPanel bind the shared parameters. It then
 * wires the curve, threshold, ratio, attack, release and knee display, followed by the sidechain
 * bypass, filter knobs, mode toggle and label text. buildContent puts the two control sets side by
 * side with equal weight.
 */
package blob.strip;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.controls.DynamicsControls;
import blob.controls.SidechainControls;
import blob.fx.DynamicsParams;
import blob.layout6.Group;
import blob.tree4.ControlBase;
import blob.scene2.LayoutNode;
import blob.panel.ParamPanel;
import blob.effect.ParamControl;
import blob.control.IntToggleProperty;
import blob.stage.ScreenManager;

public final class DynamicsPanel extends ParamPanel<DynamicsControls> {
    private final SidechainControls sidechain = new SidechainControls(context);

    public DynamicsPanel(ScreenManager screenManager) {
        super(screenManager, new DynamicsControls(screenManager));
        // Curve mode 3 is set once here. GatePanel sets the same mode.
        this.controls.curve.mode = 3;
        addChild(this.sidechain);
    }

    /**
     * The body is empty, so calling setEnabled on this panel changes nothing and does not reach
     * the superclass.
     */
    @Override
    public final void setEnabled(boolean z) {
    }

    @Override
    public final LayoutNode buildContent() {
        // The group has two slots with weight 1.0 each, so the two control sets share its space
        // equally.
        Group layout = new Group(2);
        layout.add(this.controls, 1.0f);
        layout.add(this.sidechain, 1.0f);
        return layout.getLayout();
    }

    @Override
    public final void bindFrame(ControlBase controls, Channel channel, ChannelController channels) {
        ParamControl controls2 = (ParamControl) controls;
        DynamicsParams settings = (DynamicsParams) controls2;
        super.bindParams(settings, channel);
        DynamicsControls from = this.controls;
        // The curve and the sidechain bypass toggle are bound to the same bypass model.
        from.curve.bindModel(settings.getBypass());
        from.threshold.bindSource(settings.threshold);
        from.ratio.bindSource(settings.ratio);
        from.attack.bindModel(settings.attack);
        from.release.bindModel(settings.release);
        // The knee display gets a single fixed value and reads the enabled flag as its source.
        from.knee.setValues(new float[]{0.5f});
        from.knee.source = settings.enabled;
        SidechainControls sc = this.sidechain;
        sc.bypassToggle.bindModel(settings.getBypass());
        sc.freqKnob.bindSource(settings.sidechainFreq);
        sc.qKnob.bindSource(settings.sidechainQ);
        sc.modeToggle.bindModel(new IntToggleProperty(settings.sidechainMode, 1, 0));
        // The label is given the text source object itself, not a copied string.
        sc.label.textSource = settings.sidechainText;
    }
}
