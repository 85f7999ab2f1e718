/*
 * A button that shows whether a strip's send is mixed on. When the aux index is -1, the processor
 * copies the main send's mix-on state once. For any other index, it looks up that aux send from
 * the controller and binds the button to the send's mixOn value. The node is not selectable.
 */
package blob.strip4;

import blob.stage.ScreenManager;
import blob.channel.Channel;
import blob.host.HostConnection;
import blob.button.Button;
import blob.mixer20.ChannelController;
import blob.control.BaseControl;
import blob.node.NodeProcessor;
import blob.route.Send;
import blob.pan.PanResult;
import blob.settings7.MixerSettings;
import blob.strip8.StripItem;
import blob.clrouting.Dimens;

/**
 * Switch showing whether the strip's send is mixed on.
 */
public final class MixOnNode
    extends BaseControl<Button>
{
    public MixOnNode(final StripItem stripItem) {
        super(stripItem);
    }

    @Override
    public final float getHeight() {
        return Dimens.panelHeight;
    }

    @Override
    public final NodeProcessor<Button> createProcessor(
        final ScreenManager manager,
        final MixerSettings settings,
        final ChannelController<?> controller,
        final HostConnection factory
    ) {
        return new MixOnProcessor(
            new Button(manager, "Mix On"), this
        );
    }

    static final class MixOnProcessor
        extends NodeProcessor<Button>
    {
        public MixOnProcessor(Button button, MixOnNode node) {
            super(button, node);
        }

        @Override
        public final void update(
            final Channel channel,
            final PanResult result,
            final int auxIndex,
            final ChannelController<?> controller
        ) {
            // For the main send the state is copied, not bound, so later changes show only on the
            // next update.
            if (auxIndex == -1) {
                view.updateState(channel.mainSend.isMixOn());
            } else {
                // The aux send is looked up again on every update, so the button follows the send
                // for the index it was last given.
                final Send xsel = controller.send(
                    channel, auxIndex
                );
                view.bind(xsel.mixOn);
            }
        }
    }

    @Override
    public final boolean isSelectable() {
        return false;
    }
}
