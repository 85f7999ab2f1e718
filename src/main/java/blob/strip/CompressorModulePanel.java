/*
 * Binds a CompressorSettings model to a CompressorLayout whose level meter is made vertical once,
 * at construction. bindFrame casts the incoming ControlBase and lets the base ModulePanel bind
 * module and channel. It then wires each knob and toggle and gives the meter its source.
 */
package blob.strip;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.layout.CompressorLayout;
import blob.panel.ModulePanel;
import blob.stage.ScreenManager;
import blob.settings.CompressorSettings;
import blob.style.Orientation;
import blob.tree4.ControlBase;

public final class CompressorModulePanel extends ModulePanel<CompressorLayout> {

    public CompressorModulePanel(ScreenManager screenManager) {
        super(screenManager, new CompressorLayout(screenManager));
        // Set in the constructor, so the orientation holds for every later bindFrame rather than
        // being reapplied on each binding.
        layout.levelMeter.setOrientation(Orientation.VERTICAL, true);
    }

    @Override
    public final void bindFrame(ControlBase controlBase, Channel channel, ChannelController channelController) {
        // A ControlBase that is not a CompressorSettings makes this cast throw ClassCastException.
        CompressorSettings m = (CompressorSettings) controlBase;
        super.bindModule(m, channel);

        layout.amountKnob.bind(m.amount);
        layout.depthKnob.bind(m.depth);
        layout.modeKnob.bind(m.mode);
        layout.blendToggle.bindToggle(m.blend);
        layout.outputKnob.bind(m.getOutput());
        layout.balanceKnob.bind(m.balance);
        layout.linkedToggle.bindToggle(m.linked);
        layout.levelMeter.setSource(m.meter);
    }
}
