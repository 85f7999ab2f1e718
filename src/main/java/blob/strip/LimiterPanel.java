/*
 * Binds LimiterSettings to a LimiterLayout whose threshold meter gets fixed marks at construction.
 * On each bindFrame the base panel binds module and channel first. The title, the output,
 * selector, floor and ceiling knobs, two toggles and the meter's level source are then wired from
 * the settings.
 */
package blob.strip;

import blob.channel.Channel;
import blob.control.IntToggleProperty;
import blob.mixer20.ChannelController;
import blob.layout.LimiterLayout;
import blob.panel.ModulePanel;
import blob.stage.ScreenManager;
import blob.settings.LimiterSettings;
import blob.tree4.ControlBase;

public final class LimiterPanel extends ModulePanel<LimiterLayout> {

    public LimiterPanel(ScreenManager screenManager) {
        super(screenManager, new LimiterLayout(screenManager));
        // Five marks at -12, -6, -3, -2 and -1, so the scale grows denser toward 0.
        layout.thresholdMeter.setMarks(new float[]{-12, -6, -3, -2, -1});
    }

    @Override
    public final void bindFrame(ControlBase controlBase, Channel channel, ChannelController channelController) {
        LimiterSettings m = (LimiterSettings) controlBase;
        super.bindModule(m, channel);
        layout.titleLabel.setText(m.getTitle());
        layout.outputKnob.bind(m.getOutput());
        layout.selectorKnob.bind(m.getSelector());
        layout.floorKnob.bind(m.floor);
        layout.ceilingKnob.bind(m.ceiling);
        // depth and enabled are shown as toggles through IntToggleProperty with 1 and 0, the same
        // wrapping FilterPanel gives its enabled toggle.
        layout.depthToggle.bindToggle(new IntToggleProperty(m.depth, 1, 0));
        layout.enabledToggle.bindToggle(new IntToggleProperty(m.enabled, 1, 0));
        layout.thresholdMeter.levelSource = m.meter;
    }
}
