/*
 * Connects a ChannelSettings model to the knobs, toggles and meter view of a ChannelModuleLayout,
 * with mode and blend passed through an IntToFloatConverter and the rest bound directly. bindFrame
 * is the entry point from the shared ModulePanel contract; it casts its ControlBase and hands off
 * to bindChannel.
 */
package blob.strip;

import blob.channel.Channel;
import blob.control.IntToFloatConverter;
import blob.mixer20.ChannelController;
import blob.layout.ChannelModuleLayout;
import blob.stage.ScreenManager;
import blob.settings.ChannelSettings;
import blob.tree4.ControlBase;

public final class ChannelPanel extends blob.panel.ModulePanel<ChannelModuleLayout> {

    public ChannelPanel(ScreenManager screenManager) {
        super(screenManager, new ChannelModuleLayout(screenManager));
    }

    public final void bindChannel(ChannelSettings m, Channel channel) {
        // bindModule runs first, so the base panel has the settings and channel before any control
        // here is wired.
        super.bindModule(m, channel);
        // mode and blend are wrapped in IntToFloatConverter, while input, output, selector and
        // depth are bound as they come.
        layout.modeKnob.bind(new IntToFloatConverter(m.mode));
        layout.inputKnob.bind(m.getInput());
        layout.outputKnob.bind(m.getOutput());
        layout.selectorKnob.bind(m.getSelector());

        layout.linkedToggle.bindToggle(m.linked);
        layout.bypassToggle.bindToggle(m.bypass);
        layout.amountToggle.bindToggle(m.amount);
        layout.balanceToggle.bindToggle(m.balance);
        layout.blendKnob.bind(new IntToFloatConverter(m.blend));
        layout.depthKnob.bind(m.depth);
        layout.meterView.meterSource = m.meter;
    }

    @Override
    public final void bindFrame(ControlBase controlBase, Channel channel, ChannelController channelController) {
        // The cast throws ClassCastException if the ControlBase passed in is not a
        // ChannelSettings.
        bindChannel((ChannelSettings) controlBase, channel);
    }
}
