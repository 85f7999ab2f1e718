/*
 * Shows a route indicator for a strip's send. The processor reads the meter value from the mixer
 * settings on every update. Only when the pan result is not the main mix does it bind that value
 * to the indicator and show the send. For main-mix results, the indicator keeps whatever it showed
 * before. The node is not selectable and asks for a preferred height of 80.
 */
package blob.strip4;

import blob.stage.ScreenManager;
import blob.channel.Channel;
import blob.host.HostConnection;
import blob.control.RouteIndicator;
import blob.data.ObservableValue;
import blob.mixer20.ChannelController;
import blob.control.BaseControl;
import blob.node.NodeProcessor;
import blob.pan.PanResult;
import blob.settings7.MixerSettings;
import blob.strip8.StripItem;
import blob.clrouting.Dimens;

/**
 * Route indicator for the strip's send.
 */
public final class LevelCheckNode
    extends BaseControl<RouteIndicator>
{
    public LevelCheckNode(final StripItem stripItem) {
        super(stripItem);
    }

    @Override
    public final float getHeight() {
        return Dimens.panelHeight;
    }

    static final class LevelCheckProcessor
        extends NodeProcessor<RouteIndicator>
    {
        /**
         * Source of the meter value that is bound to the indicator on each non-main update.
         */
        private final MixerSettings settings;

        public LevelCheckProcessor(
            final RouteIndicator button,
            final LevelCheckNode node,
            final MixerSettings settings
        ) {
            super(button, node);
            this.settings = settings;
        }

        @Override
        public final void update(
            final Channel channel,
            final PanResult result,
            final int index,
            final ChannelController<?> controller
        ) {
            // Fetched on every update, even when the result is the main mix and the value goes
            // unused.
            final ObservableValue level = settings.meterValue();
            // A main-mix result leaves the earlier level binding and send display in place.
            if (!result.isMain()) {
                view.bindLevel(level);
                view.showSend(result);
            }
        }
    }

    @Override
    public final NodeProcessor<RouteIndicator> createProcessor(
        final ScreenManager manager,
        final MixerSettings settings,
        final ChannelController<?> controller,
        final HostConnection factory
    ) {
        // The same settings object goes to both the indicator and the processor.
        return new LevelCheckProcessor(
            new RouteIndicator(manager, settings), this, settings
        );
    }

    @Override
    public final boolean isSelectable() {
        return false;
    }

    @Override
    public final float getPreferredHeight() {
        return 80;
    }
}
