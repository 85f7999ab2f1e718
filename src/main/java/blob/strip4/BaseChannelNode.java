/*
 * Builds a strip control that shows a selector over a list supplied by each subclass, and turns a
 * picked row into a message posted through the screen manager. createProcessor gets the list from
 * createSource, wraps it in a Selector that starts on row 0, and hands the selector to a
 * processor. On each channel bind, the processor rebinds the list to that channel and controller
 * and moves the selection to the channel's input source row. Subclasses choose the list through
 * createSource and the message code through channelCount.
 */
package blob.strip4;

import blob.stage.ScreenManager;
import blob.channel.Channel;
import blob.host.HostConnection;
import blob.mixer20.ChannelController;
import blob.list.ListSource;
import blob.message.SelectMessage;
import blob.control.BaseControl;
import blob.node.NodeProcessor;
import blob.pan.PanResult;
import blob.selector.Selector;
import blob.settings7.MixerSettings;
import blob.source.SourceFactory;
import blob.strip8.StripItem;
import blob.clrouting.Dimens;
import blob.view.ViewContext;

public abstract class BaseChannelNode
    extends BaseControl<Selector<ListSource<?>>>
{
    BaseChannelNode(final StripItem stripItem) {
        super(stripItem);
    }

    @Override
    public final float getHeight() {
        // Height is 1.3 times the standard selector height; a selector height of 40 gives 52.
        return Dimens.selectorHeight * 1.3f;
    }

    @Override
    public final NodeProcessor<Selector<ListSource<?>>> createProcessor(
        final ScreenManager manager,
        final MixerSettings settings,
        final ChannelController<?> ignore,
        final HostConnection factory
    ) {
        final SourceFactory resources = new ViewContext(manager).host.sources;
        final ListSource<?> lister = createSource(manager);
        // Row 0 is only the starting value, and the first update replaces it with the channel's
        // input source row.
        final Selector<ListSource<?>> channel
            = new Selector<>(manager, lister, 0);
        // a picked row is posted as a message with the subclass's code
        channel.onSelect = row -> {
            // Obtains a SelectMessage from the context and posts it
            // asynchronously.
            final SelectMessage msgChannelSelect
                = manager.obtainMessage(channelCount());
            msgChannelSelect.row = row;
            manager.post(msgChannelSelect);
        };
        // The processor owns the selector as its view and keeps this node as its owner.
        return new BaseChannelProcessor(channel, this);
    }

    /**
     * Called once per createProcessor, so each processor gets its own list instance.
     */
    protected abstract ListSource<?> createSource(final ScreenManager manager);

    static final class BaseChannelProcessor extends
        NodeProcessor<Selector<ListSource<?>>>
    {
        public BaseChannelProcessor(Selector selector, BaseChannelNode node) {
            super(selector, node);
        }

        /**
         * The list is rebound first, then the selector value is set, so the row always refers to
         * the list bound to the current channel.
         */
        @Override
        public final void update(
            final Channel channel,
            final PanResult result,
            final int index,
            final ChannelController<?> controller
        ) {
            ((ListSource) view.list).bind(
                channel, controller
            );
            view.value = (channel.inputSource.row);
        }
    }

    /**
     * Message code for the SelectMessage that createProcessor posts when a row is picked.
     */
    protected abstract int channelCount();
}
