package blob.channel2;

import blob.scene2.BoundsSetter;
import blob.strip.ChannelHeader;
import blob.stage.ScreenManager;
import blob.channel.Channel;
import blob.mixer20.ChannelController;

/**
 * Anchored widget — hosts a {@link ChannelHeader} at the top of its bounds.
 *
 * <p>On each update the header receives the channel and controller and is
 * registered with the channel. The widget then places the header at its
 * preferred height and passes the remaining region to
 * {@link BoundsSetter#setBounds(float, float, float, float)}.
 */
public abstract class AnchoredWidget extends blob.effect.Effect implements BoundsSetter {
    private final ChannelHeader list;

    public AnchoredWidget(ScreenManager c) {
        super(c);
        list = new ChannelHeader(c);
        addChild(list);
    }

    /**
     * The header is added to the channel's listeners on every call, so repeated updates with the
     * same channel add it again.
     */
    public void update(Channel s, ChannelController<?> m) throws blob.errors.StateException {
        list.pendingEvent = s;
        list.pendingOutcome = m;
        s.listeners.add(list);
        list.process(s, m);
    }

    @Override
    public void onBoundsChanged() {
        // The header takes its preferred height at the top; the spacing gap lies between it and
        // the body.
        float listHeight = list.getSize().y;
        float gap = blob.clrouting.Dimens.spacing;

        list.layout(boundsX, boundsY, boundsWidth, listHeight);

        // Forward spare region to body
        float offsetY = listHeight + gap;
        // For example, with height 300, a header of 40 and spacing of 8, the body gets y+48 and a
        // height of 252.
        setBounds(boundsX, boundsY + offsetY, boundsWidth, boundsHeight - offsetY);
    }

}
