/*
 * Binds ToneSettings to a ToneLayout. After the base bindModule call it sets the title and binds
 * five knobs (amount, input, output, depth, blend) straight to their settings values with no
 * converters. It then points the meter view at the settings meter.
 */
package blob.strip;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.layout.ToneLayout;
import blob.panel.ModulePanel;
import blob.stage.ScreenManager;
import blob.settings.ToneSettings;
import blob.tree4.ControlBase;

public final class TonePanel extends ModulePanel<ToneLayout> {

    public TonePanel(ScreenManager screenManager) {
        super(screenManager, new ToneLayout(screenManager));
    }

    @Override
    public final void bindFrame(ControlBase controlBase, Channel channel, ChannelController channelController) {
        // Any ControlBase that is not a ToneSettings makes this cast throw ClassCastException.
        ToneSettings m = (ToneSettings) controlBase;
        super.bindModule(m, channel);
        layout.titleLabel.setText(m.getTitle());
        layout.amountKnob.bind(m.amount);
        layout.inputKnob.bind(m.getInput());
        layout.outputKnob.bind(m.getOutput());
        layout.depthKnob.bind(m.depth);
        layout.blendKnob.bind(m.blend);
        layout.meterView.meterSource = m.meter;
    }
}
