/*
 * Shows a panel for the effect at a fixed slot of the bound channel. The slot given to the
 * constructor is passed to the FxPanel. On each update, the processor disables the panel when
 * there is no fx processor, the slot is out of range, the slot is empty, or the effect has no mix.
 * Otherwise it creates a knob binding titled from the effect, attaches it to the channel's mix
 * state and rebuilds the panel.
 */
package blob.strip4;

import blob.stage.ScreenManager;
import blob.channel.Channel;
import blob.host.HostConnection;
import blob.mixer20.ChannelController;
import blob.effect.Effect;
import blob.fx.FxPanel;
import blob.knob.KnobBinding;
import blob.control.BaseControl;
import blob.node.NodeProcessor;
import blob.pan.PanResult;
import blob.settings7.MixerSettings;
import blob.strip8.StripItem;
import java.text.MessageFormat;
import blob.clrouting.Dimens;

/**
 * Panel for the effect at a fixed slot of the channel.
 */
public final class LevelNode extends BaseControl<FxPanel> {
    /**
     * Despite its name, this is the effect slot passed to the FxPanel constructor. The update
     * method reads the slot back from view.index.
     */
    private final int channel;

    public LevelNode(final StripItem stripItem, final int channel) {
        super(stripItem);
        this.channel = channel;
    }

    @Override
    public final float getHeight() {
        // A fixed 50 dp tall.
        return Dimens.dp * 50;
    }

    @Override
    public final NodeProcessor<FxPanel> createProcessor(
        final ScreenManager manager,
        final MixerSettings settings,
        final ChannelController<?> controller,
        final HostConnection factory
    ) {
        return new EffectProcessor(new FxPanel(manager, channel), this);
    }

    static final class EffectProcessor
        extends NodeProcessor<FxPanel>
    {
        public EffectProcessor(final FxPanel panel, final LevelNode node) {
            super(panel, node);
        }

        @Override
        public final void update(
            final Channel channel,
            final PanResult result,
            final int index,
            final ChannelController<?> controller
        ) {
            // Stored before any check, so even a disabled panel refers to the latest channel.
            view.selectedNode = channel;
            if (controller.fxProcessor == null) {
                view.setEnabled(false);
            } else {
                final Effect[] items = channel.effects();
                // Slot 3 on a channel with 2 effects lands here and disables the panel.
                if (view.index >= items.length) {
                    view.setEnabled(false);
                } else {
                    view.effect = items[view.index];
                    if (view.effect == null) {
                        view.setEnabled(false);
                    } else {
                        // An effect without a mix disables the panel and returns before the
                        // overlay is replaced.
                        if (view.effect.mix == null) {
                            view.setEnabled(false);
                            return;
                        }
                        // The effect title is used as the MessageFormat pattern with "fx" as
                        // argument {0}, so a title "{0} send" gives "fx send". Braces or single
                        // quotes in a title are read as pattern syntax.
                        view.overlay = new KnobBinding(MessageFormat.format(
                            view.effect.title(), "fx"
                        ), view);
                        view.overlay.attach(channel.mixState);
                        // Rebuilt only after the new overlay is attached to the mix state.
                        view.rebuild(null, null, null);
                    }
                }
            }
        }
    }
}
