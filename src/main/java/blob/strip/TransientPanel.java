/*
 * Binds a transient control set to a TransientParams through bindState, which bindFrame calls
 * after its cast. bindState binds the shared parameters first. It then wires bypass, drive, tone,
 * attack, release and volume, and gives the label its text source.
 */
package blob.strip;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.controls.TransientControls;
import blob.fx.TransientParams;
import blob.tree4.ControlBase;
import blob.panel.ParamPanel;
import blob.effect.ParamControl;
import blob.stage.ScreenManager;

public final class TransientPanel extends ParamPanel<TransientControls> {
    public TransientPanel(ScreenManager screenManager) {
        super(screenManager, new TransientControls(screenManager));
    }

    public final void bindState(TransientParams signal, Channel channel) {
        super.bindParams(signal, channel);
        this.controls.bypassToggle.bindModel(signal.getBypass());
        this.controls.driveKnob.bindSource(signal.getDrive());
        this.controls.toneKnob.bindSource(signal.getTone());
        this.controls.attackKnob.bindSource(signal.attack);
        this.controls.releaseKnob.bindSource(signal.release);
        this.controls.volumeKnob.bindSource(signal.getVolume());
        // The label takes the text source object itself, not a copied string.
        this.controls.label.textSource = signal.text;
    }

    @Override
    public final void bindFrame(ControlBase controls, Channel channel, ChannelController channels) {
        ParamControl controls2 = (ParamControl) controls;
        // The cast throws ClassCastException unless the control is a TransientParams.
        bindState((TransientParams) controls2, channel);
    }
}
