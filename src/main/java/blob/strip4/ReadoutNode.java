/*
 * A knob panel that shows the level and pan of a strip's send. createProcessor configures the new
 * KnobPanel from the node's own settings field and sets the dial's read-only flag from the node's
 * readonly field. On each update, the processor passes the pan result's level and pan, together
 * with the channel, to display. The node is not selectable and asks for a preferred height of 70.
 */
package blob.strip4;

import blob.stage.ScreenManager;
import blob.channel.Channel;
import blob.host.HostConnection;
import blob.mixer20.ChannelController;
import blob.node.NodeProcessor;
import blob.panel.KnobPanel;
import blob.pan.PanResult;
import blob.settings7.MixerSettings;
import blob.strip8.StripItem;
import blob.strip8.StripLayout;
import blob.clrouting.Dimens;

/**
 * Knob showing the values of the strip's send.
 */
public final class ReadoutNode
    extends AbstractKnobControl<KnobPanel>
{
    public ReadoutNode(final StripItem stripItem, final StripLayout layout) {
        super(stripItem, layout);
    }

    @Override
    public final boolean isSelectable() {
        return false;
    }

    @Override
    public final float getHeight() {
        return Dimens.knobHeight;
    }

    @Override
    public final float getPreferredHeight() {
        return 70;
    }

    @Override
    public final NodeProcessor<KnobPanel> createProcessor(
        final ScreenManager manager,
        final MixerSettings settings,
        final ChannelController<?> controller,
        final HostConnection factory
    ) {
        final KnobPanel knob = new KnobPanel(manager);
        // This is the inherited settings field, not the MixerSettings parameter of this method.
        knob.configure(this.settings);
        knob.dial.readOnly = readonly;
        return new ReadoutProcessor(knob, this);
    }

    static final class ReadoutProcessor
        extends NodeProcessor<KnobPanel>
    {
        public ReadoutProcessor(KnobPanel knob, ReadoutNode node) {
            super(knob, node);
        }

        @Override
        public final void update(
            final Channel channel,
            final PanResult result,
            final int index,
            final ChannelController<?> controller
        ) {
            // Level and pan come from the PanResult, not from the channel.
            view.display(
                result.level, result.pan,
                channel
            );
        }
    }
}
