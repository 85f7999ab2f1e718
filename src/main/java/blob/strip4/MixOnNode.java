package blob.strip4;

import blob.stage.ScreenManager;
import blob.channel.Channel;
import blob.control.ControlFactory;
import blob.control.SwitchButton;
import blob.mixer20.ChannelController;
import blob.node.NodeBase;
import blob.node.NodeProcessor;
import blob.route.Send;
import blob.session.SessionSettings;
import blob.strip8.StripItem;
import blob.clrouting.Dimens;

/**
 * Switch showing whether the strip's send is mixed on.
 */
public final class MixOnNode
    extends NodeBase<SwitchButton>
{
    public MixOnNode(final StripItem stripItem) {
        super(stripItem);
    }

    @Override
    public final float getHeight() {
        return Dimens.panelHeight;
    }

    @Override
    public final NodeProcessor<SwitchButton> createProcessor(
        final ScreenManager manager,
        final SessionSettings settings,
        final ChannelController<?> controller,
        final ControlFactory factory
    ) {
        return new MixOnProcessor(
            new SwitchButton(manager, "Mix On"), this
        );
    }

    static final class MixOnProcessor
        extends NodeProcessor<SwitchButton>
    {
        public MixOnProcessor(SwitchButton button, MixOnNode node) {
            super(button, node);
        }

        @Override
        public final void update(
            final Channel channel,
            final Send result,
            final int auxIndex,
            final ChannelController<?> controller
        ) {
            // Index -1 selects the main send. Any other value is an aux index passed to
            // controller.send.
            if (auxIndex == -1) {
                view.setChecked(channel.mainSend.isMixOn());
            } else {
                final Send xsel = controller.send(
                    channel, auxIndex
                );
                // Reads the field of the returned send; the main path calls isMixOn() instead.
                view.setChecked(xsel.mixOn);
            }
        }
    }

    @Override
    public final boolean isSelectable() {
        return false;
    }
}
