/*
 * Presents a DetectorSettings module as four knob controls, a threshold meter, a reset button and
 * eight mode lights. The selector is read through a FloatToIntConverter kept in indexSource, and
 * selectMode checks only the light whose number equals that value. bindFrame creates the
 * converter, and onClick, fired by the reset button, resets it and redraws the lights.
 */
package blob.strip;

import blob.model2.ValueModel;
import blob.channel.Channel;
import blob.choice.ChoiceType;
import blob.control.FloatToIntConverter;
import blob.mixer20.ChannelController;
import blob.layout.DetectorLayout;
import blob.panel.ModulePanel;
import blob.stage.ScreenManager;
import blob.settings.DetectorSettings;
import blob.tree4.ControlBase;
import blob.clrouting.Attachable;
import blob.callback.ParamUtils;

public final class DetectorPanel extends ModulePanel<DetectorLayout> implements Attachable {
    public DetectorPanel(ScreenManager screenManager) {
        super(screenManager, new DetectorLayout(screenManager));
        // Sixteen fixed marks from -26 to -1, closer together near the top: 3 apart down to -14,
        // then 2 apart to -10, then 1 apart up to -1.
        layout.thresholdMeter.setMarks(new float[]{-26f, -23f, -20f, -17f, -14f, -12f, -10f, -9f, -8f, -7f, -6f, -5f, -4f, -3f, -2f, -1f});
        // The panel itself takes the reset button's clicks through its onClick.
        layout.resetButton.clickListener = this;
    }

    @Override
    public final void onClick(int state) {
        // indexSource is set only in bindFrame, so a click before any binding does nothing.
        if (indexSource == null) return;
        ParamUtils.reset(indexSource, this);
        // The lights are redrawn by hand after the reset, since this panel registers no listener
        // on indexSource.
        this.selectMode(indexSource.getValue());
    }

    private ChoiceType selection;
    private ValueModel<Integer> indexSource;

    /**
     * For example, mode 3 checks only modeLight3; a mode outside 0 to 7 leaves all eight lights
     * off.
     */
    private void selectMode(int mode) {
        layout.modeLight0.setChecked(mode == 0);
        layout.modeLight1.setChecked(mode == 1);
        layout.modeLight2.setChecked(mode == 2);
        layout.modeLight3.setChecked(mode == 3);
        layout.modeLight4.setChecked(mode == 4);
        layout.modeLight5.setChecked(mode == 5);
        layout.modeLight6.setChecked(mode == 6);
        layout.modeLight7.setChecked(mode == 7);
    }

    @Override
    public final void bindFrame(ControlBase controlBase, Channel channel, ChannelController channelController) {
        DetectorSettings m = (DetectorSettings) controlBase;
        super.bindModule(m, channel);

        layout.titleLabel.setText(m.getTitle());

        layout.amountControl.knob.bind(m.amount);
        layout.floorControl.knob.bind(m.floor);
        layout.ceilingControl.knob.bind(m.ceiling);
        layout.depthControl.knob.bind(m.depth);
        layout.thresholdMeter.levelSource = m.meter;

        // Each bind makes a new converter, replacing the previous one, and the lights show its
        // value at once.
        indexSource = new FloatToIntConverter(m.getSelector());
        selection = (ChoiceType) indexSource.getStyle();
        this.selectMode(indexSource.getValue());
    }
}
