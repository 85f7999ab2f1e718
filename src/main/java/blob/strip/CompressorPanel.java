/*
 * Binds a compressor control set to a CompressorParams. The work is done in bindState, which
 * bindFrame calls and which group panels call directly. bindState first lets ParamPanel bind the
 * shared parameters. It then sets the level curve's source and wires bypass, drive, ratio, attack,
 * release, knee and the sidechain mode toggle.
 */
package blob.strip;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.controls.CompressorControls;
import blob.fx.CompressorParams;
import blob.tree4.ControlBase;
import blob.panel.ParamPanel;
import blob.effect.ParamControl;
import blob.control.IntToggleProperty;
import blob.stage.ScreenManager;

public final class CompressorPanel extends ParamPanel<CompressorControls> {
    public CompressorPanel(ScreenManager screenManager) {
        super(screenManager, new CompressorControls(screenManager));
        // The level curve gets five fixed reference values once, at construction. Binding only
        // swaps its source.
        this.controls.levelCurve.setValues(new float[]{-20.0f, -14.0f, -10.0f, -6.0f, -3.0f});
    }

    /**
     * DynamicsGroupPanel calls this with a null channel.
     */
    public final void bindState(CompressorParams signal, Channel channel) {
        super.bindParams(signal, channel);
        this.controls.levelCurve.source = signal.levelSource;
        this.controls.bypassToggle.bindModel(signal.getBypass());
        this.controls.driveKnob.bindSource(signal.getDrive());
        this.controls.ratioKnob.bindSource(signal.ratio);
        this.controls.attackKnob.bindSource(signal.attack);
        this.controls.releaseKnob.bindSource(signal.release);
        this.controls.kneeKnob.bindModel(signal.knee);
        // A new IntToggleProperty over sidechainMode, with the values 1 and 0, is built on every
        // bind.
        this.controls.modeToggle.bindModel(new IntToggleProperty(signal.sidechainMode, 1, 0));
    }

    @Override
    public final void bindFrame(ControlBase controls, Channel channel, ChannelController channels) {
        ParamControl controls2 = (ParamControl) controls;
        bindState((CompressorParams) controls2, channel);
    }
}
