/*
 * Binds a level control set to a LevelParams through bindState, which bindFrame and
 * DynamicsGroupPanel both call. bindState binds the shared parameters first. It then wires bypass,
 * drive, tone and level, the gain toggle, the mix knob, and the curve's source.
 */
package blob.strip;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.controls.LevelControls;
import blob.fx.LevelParams;
import blob.tree4.ControlBase;
import blob.panel.ParamPanel;
import blob.effect.ParamControl;
import blob.stage.ScreenManager;

public final class LevelPanel extends ParamPanel<LevelControls> {
    public LevelPanel(ScreenManager screenManager) {
        super(screenManager, new LevelControls(screenManager));
        // Uses the same five reference values as CompressorPanel's level curve. Each bind replaces
        // only the curve's source.
        this.controls.curve.setValues(new float[]{-20.0f, -14.0f, -10.0f, -6.0f, -3.0f});
    }

    public final void bindState(LevelParams signal, Channel channel) {
        super.bindParams(signal, channel);
        this.controls.bypassToggle.bindModel(signal.getBypass());
        this.controls.driveKnob.bindSource(signal.getDrive());
        this.controls.toneKnob.bindSource(signal.getTone());
        this.controls.levelKnob.bindSource(signal.levelValue);
        // Gain and mix are bound with bindModel, while the other knobs use bindSource.
        this.controls.gainToggle.bindModel(signal.gain);
        this.controls.mixKnob.bindModel(signal.mix);
        this.controls.curve.source = signal.source;
    }

    @Override
    public final void bindFrame(ControlBase controls, Channel channel, ChannelController channels) {
        ParamControl controls2 = (ParamControl) controls;
        bindState((LevelParams) controls2, channel);
    }
}
