/*
 * Defines a wide node, five units by one and a half, that shows a TrackBank built from the
 * service's player and engine and attached to that player.
 */
package blob.layout3;

import blob.mixer20.ChannelController;
import blob.geometry.PointF;
import blob.clrouting.Dimens;
import blob.model.ModelProvider;
import blob.nodes.BaseNode;
import blob.nodes.LayoutWidget;
import blob.pathkey.Location;
import blob.stage.ScreenManager;
import blob.meterbridge.TrackBank;

public final class MonitorNode extends BaseNode {

    public MonitorNode(final Location location) {
        super(location);
    }

    @Override
    public int getKind() {
        return 1;
    }

    @Override
    public PointF[] getSizes() {
        return new PointF[] { new PointF(Dimens.unitWidth * 5, Dimens.unitHeight * 1.5f)};
    }

    @Override
    public LayoutWidget<?, ?> createWidget(ScreenManager screen, boolean landscape) {
        final ChannelController channels = serviceContext.getPlayer();
        final ModelProvider engine = serviceContext.getEngine();
        final TrackBank trackBank = new TrackBank(screen, channels, engine);
        // Attaching happens after construction, with the same ChannelController passed to both.
        trackBank.attach(channels);
        return new LayoutWidget<>(screen, this, trackBank);
    }
}
