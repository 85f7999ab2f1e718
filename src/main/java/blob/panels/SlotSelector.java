package blob.panels;

import blob.channel.Channel;
import blob.effect.Effect;
import blob.mixer20.ChannelController;
import blob.node2.GroupList;
import blob.node2.Range;
import blob.stage.ScreenManager;
import blob.widget.Widget;

import java.util.function.Function;

/**
 * A selector for one slot of a channel, such as the bus a channel feeds. The view and what it is
 * bound to come from a handler, made once by the factory the selector is given; binding a channel
 * hands the channel, its controller and the slot to the handler.
 */
public class SlotSelector extends Effect {
    /**
     * Makes the selector's view and binds it to the slot of the channel last given.
     */
    public abstract static class Handler {
        protected final ScreenManager context;
        /** The view made by {@link #createView}. */
        public Widget view;
        /** The channel, its controller and the slot last bound; null until the first bind. */
        public Channel channel;
        public ChannelController<?> session;
        public int slot;

        public Handler(ScreenManager context) {
            this.context = context;
        }

        public abstract Widget createView(ScreenManager context);

        /**
         * Binds the view to the slot; the groups are the controller's root nodes. The range of the
         * slot is not known to the selector and is null.
         */
        public abstract void bindBus(Range range, GroupList groups);
    }

    private final Handler handler;

    public SlotSelector(ScreenManager context, Function<ScreenManager, ? extends Handler> factory) {
        super(context);
        handler = factory.apply(context);
        handler.view = handler.createView(context);
        addChild(handler.view);
    }

    public void bindChannel(Channel channel, ChannelController<?> session, int slot) {
        handler.channel = channel;
        handler.session = session;
        handler.slot = slot;
        GroupList groups = session == null || session.getMeterBridge() == null
                ? null : session.getMeterBridge().getRootNodes();
        handler.bindBus(null, groups);
    }
}
