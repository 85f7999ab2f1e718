/*
 * Reuses the dynamics control set for a gate. bindFrame casts to GateParams and binds the shared
 * parameters. It then wires the curve, threshold, ratio, attack, release and knee display, the
 * same way DynamicsPanel does.
 */
package blob.strip;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.controls.DynamicsControls;
import blob.fx.GateParams;
import blob.tree4.ControlBase;
import blob.panel.ParamPanel;
import blob.effect.ParamControl;
import blob.stage.ScreenManager;

public final class GatePanel extends ParamPanel<DynamicsControls> {
    public GatePanel(ScreenManager screenManager) {
        super(screenManager, new DynamicsControls(screenManager));
        // Uses the same curve mode as DynamicsPanel.
        this.controls.curve.mode = 3;
    }

    @Override
    public final void bindFrame(ControlBase controls, Channel channel, ChannelController channels) {
        ParamControl controls2 = (ParamControl) controls;
        GateParams settings = (GateParams) controls2;
        bindParams(settings, channel);
        DynamicsControls from = this.controls;
        from.curve.bindModel(settings.getBypass());
        // The threshold knob is bound to the drive source, not to a separate threshold field.
        from.threshold.bindSource(settings.getDrive());
        from.ratio.bindSource(settings.ratio);
        from.attack.bindModel(settings.attack);
        from.release.bindModel(settings.release);
        from.knee.setValues(new float[]{0.5f});
        from.knee.source = settings.enabled;
    }
}
