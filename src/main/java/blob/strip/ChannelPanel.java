package blob.strip;

import blob.channel.Channel;
import blob.control.IntToFloatConverter;
import blob.mixer20.ChannelController;
import blob.layout.ChannelLayout;
import blob.stage.ScreenManager;
import blob.ut.ChannelSettings;
import blob.tree4.ControlBase;

/**
 * Panel for a ChannelSettings module; each control is bound directly to a field or accessor of the
 * settings object.
 */
public final class ChannelPanel extends blob.panel.ModulePanel<ChannelLayout> {

    public ChannelPanel(ScreenManager screenManager) {
        super(screenManager, new ChannelLayout(screenManager));
    }

    /**
     * Calls bindModule first, then rebinds every control, so calling this again switches the panel
     * to another settings object.
     */
    public final void bindChannel(ChannelSettings m, Channel channel) {
        super.bindModule(m, channel);
        ((ChannelLayout)layout).modeKnob.bind(new IntToFloatConverter(m.mode));
        ((ChannelLayout)layout).inputKnob.bind(m.getInput());
        ((ChannelLayout)layout).outputKnob.bind(m.getOutput());
        ((ChannelLayout)layout).selectorKnob.bind(m.getSelector());

        ((ChannelLayout)layout).linkedToggle.bindToggle(m.linked);
        ((ChannelLayout)layout).bypassToggle.bindToggle(m.bypass);
        ((ChannelLayout)layout).amountToggle.bindToggle(m.amount);
        ((ChannelLayout)layout).balanceToggle.bindToggle(m.balance);
        ((ChannelLayout)layout).blendKnob.bind(new IntToFloatConverter(m.blend));
        ((ChannelLayout)layout).depthKnob.bind(m.depth);
        ((ChannelLayout)layout).meterView.meterSource = m.meter;
    }

    @Override
    public final void bindFrame(ControlBase controlBase, Channel channel, ChannelController channelController) {
        // Throws ClassCastException if the frame is not a ChannelSettings.
        bindChannel((ChannelSettings) controlBase, channel);
    }
}
