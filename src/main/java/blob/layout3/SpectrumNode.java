/*
 * Defines a node, at least two by three units and preset two by five, that shows a PresetListView
 * of the player's monitor state items.
 */
package blob.layout3;

import blob.mixer20.ChannelController;
import blob.geometry.PointF;
import blob.clrouting.Dimens;
import blob.nodes.BaseNode;
import blob.nodes.LayoutWidget;
import blob.pathkey.Location;
import blob.presetview.PresetListView;
import blob.stage.ScreenManager;

public final class SpectrumNode extends BaseNode {

    public SpectrumNode(Location location) {
        super(location);
        title = "";
        sizeMode = 0;
    }

    @Override
    public PointF getMinSize() {
        return new PointF(2 * Dimens.unitWidth, 3 * Dimens.unitHeight);
    }

    @Override
    public PointF[] getSizes() {
        return new PointF[] { new PointF(2 * Dimens.unitWidth, 5 * Dimens.unitHeight) };
    }

    @Override
    public int getKind() {
        return 1;
    }

    @Override
    public LayoutWidget<?, ?> createWidget(ScreenManager screen, boolean landscape) {
        final ChannelController channels = serviceContext.getPlayer();
        // The widget is created before the null check, so a LayoutWidget is returned either way.
        final PresetListView presetList = new PresetListView(screen);
        // Without a monitor state the list is returned unbound.
        if (channels.monitorState != null) {
            presetList.bind(channels.monitorState.getItems());
        }
        return new LayoutWidget<>(screen, this, presetList);
    }
}
