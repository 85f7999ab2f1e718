/*
 * Binds an expander control set to an ExpanderParams. After the cast, ParamPanel binds the shared
 * parameters. Then bypass, the five knobs, the mode toggle and the label's text source are each
 * pointed at the matching parameter.
 */
package blob.strip;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.controls.ExpanderControls;
import blob.fx.ExpanderParams;
import blob.tree4.ControlBase;
import blob.panel.ParamPanel;
import blob.effect.ParamControl;
import blob.stage.ScreenManager;

public final class ExpanderPanel extends ParamPanel<ExpanderControls> {
    public ExpanderPanel(ScreenManager screenManager) {
        super(screenManager, new ExpanderControls(screenManager));
    }

    @Override
    public final void bindFrame(ControlBase controls, Channel channel, ChannelController channels) {
        ParamControl controls2 = (ParamControl) controls;
        // The cast throws ClassCastException unless the control passed in is an ExpanderParams.
        ExpanderParams settings = (ExpanderParams) controls2;
        super.bindParams(settings, channel);
        ExpanderControls to = this.controls;
        to.bypassToggle.bindModel(settings.getBypass());
        to.driveKnob.bindSource(settings.getDrive());
        to.toneKnob.bindSource(settings.getTone());
        to.thresholdKnob.bindSource(settings.threshold);
        to.ratioKnob.bindSource(settings.ratio);
        to.volumeKnob.bindSource(settings.getVolume());
        // The mode toggle binds the params' mode model directly. Other panels wrap sidechainMode
        // in an IntToggleProperty instead.
        to.modeToggle.bindModel(settings.mode);
        to.label.textSource = settings.text;
    }
}
