/*
 * Shows a DelaySettings module in a DelayLayout. After the base bind, it sets the title and binds
 * four knobs directly to settings fields. The timing knob gets its value through timing.asParam(),
 * and the meter view is pointed at the settings meter.
 */
package blob.strip;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.layout.DelayLayout;
import blob.panel.ModulePanel;
import blob.stage.ScreenManager;
import blob.settings.DelaySettings;
import blob.tree4.ControlBase;

public final class DelayPanel extends ModulePanel<DelayLayout> {

    public DelayPanel(ScreenManager screenManager) {
        super(screenManager, new DelayLayout(screenManager));
    }

    @Override
    public final void bindFrame(ControlBase controlBase, Channel channel, ChannelController channelController) {
        DelaySettings m = (DelaySettings) controlBase;
        super.bindModule(m, channel);
        layout.titleLabel.setText(m.getTitle());
        layout.amountKnob.bind(m.amount);
        layout.depthKnob.bind(m.depth);
        layout.ceilingKnob.bind(m.ceiling);
        layout.floorKnob.bind(m.floor);
        // timing is not bound as it stands; the knob binds to what asParam() returns.
        layout.timingKnob.bind(m.timing.asParam());
        layout.meterView.meterSource = m.meter;
    }
}
