package blob.strip;

import blob.channel.Channel;
import blob.control.IntToFloatConverter;
import blob.mixer20.ChannelController;
import blob.layout.ChannelModuleLayout;
import blob.stage.ScreenManager;
import blob.settings.ChannelSettings;
import blob.tree4.ControlBase;

/**
 * Panel for a ChannelSettings module; each control is bound directly to a field or accessor of the
 * settings object.
 */
public final class ChannelPanel extends blob.panel.ModulePanel<ChannelModuleLayout> {

    public ChannelPanel(ScreenManager screenManager) {
        super(screenManager, new ChannelModuleLayout(screenManager));
    }

    /**
     * Calls bindModule first, then rebinds every control, so calling this again switches the panel
     * to another settings object.
     */
    public final void bindChannel(ChannelSettings m, Channel channel) {
        super.bindModule(m, channel);
        ((ChannelModuleLayout)layout).modeKnob.bind(new IntToFloatConverter(m.mode));
        ((ChannelModuleLayout)layout).inputKnob.bind(m.getInput());
        ((ChannelModuleLayout)layout).outputKnob.bind(m.getOutput());
        ((ChannelModuleLayout)layout).selectorKnob.bind(m.getSelector());

        ((ChannelModuleLayout)layout).linkedToggle.bindToggle(m.linked);
        ((ChannelModuleLayout)layout).bypassToggle.bindToggle(m.bypass);
        ((ChannelModuleLayout)layout).amountToggle.bindToggle(m.amount);
        ((ChannelModuleLayout)layout).balanceToggle.bindToggle(m.balance);
        ((ChannelModuleLayout)layout).blendKnob.bind(new IntToFloatConverter(m.blend));
        ((ChannelModuleLayout)layout).depthKnob.bind(m.depth);
        ((ChannelModuleLayout)layout).meterView.meterSource = m.meter;
    }

    @Override
    public final void bindFrame(ControlBase controlBase, Channel channel, ChannelController channelController) {
        // Throws ClassCastException if the frame is not a ChannelSettings.
        bindChannel((ChannelSettings) controlBase, channel);
    }
}
