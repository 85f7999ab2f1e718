/*
 * A label that shows the target of the bus at the strip's index. The processor looks up the bus by
 * the index it receives. A missing bus disables the label. Otherwise the title comes from the
 * target's name, the value from the bus, and the label is enabled. PageOption adds "-> " in front
 * of any text set on it.
 */
package blob.strip4;

import blob.stage.ScreenManager;
import blob.channel.Channel;
import blob.host.HostConnection;
import blob.mixer20.ChannelController;
import blob.label.Label;
import blob.control.BaseControl;
import blob.node.NodeProcessor;
import blob.route.Bus;
import blob.pan.PanResult;
import blob.settings7.MixerSettings;
import blob.strip8.StripItem;
import blob.fontcache.TextRenderer;
import blob.clrouting.Dimens;

/**
 * Shows the target of the bus at the strip's index.
 */
public final class PageNode
    extends BaseControl<PageNode.PageOption>
{
    public PageNode(final StripItem stripItem) {
        super(stripItem);
    }

    @Override
    public final float getHeight() {
        return Dimens.labelHeight;
    }

    @Override
    public final NodeProcessor<PageOption> createProcessor(
        final ScreenManager manager,
        final MixerSettings settings,
        final ChannelController<?> controller,
        final HostConnection factory
    ) {
        final PageOption option = new PageOption(manager);
        return new PageProcessor(option, this);
    }

    static final class PageProcessor
        extends NodeProcessor<PageOption>
    {
        public PageProcessor(final PageOption option, final PageNode node) {
            super(option, node);
        }

        @Override
        public final void update(
            final Channel channel,
            final PanResult result,
            final int index,
            final ChannelController<?> controller
        ) {
            final Bus device;
            // The strip index passed to update is used directly as the bus index.
            if ((device = controller.bus(index)) == null) {
                view.setEnabled(false);
            } else {
                view.setTitle(device.target().name());
                view.setValue(device.value());
                view.setEnabled(true);
            }
        }
    }

    public static final class PageOption extends Label {
        public PageOption(final ScreenManager manager) {
            super(manager, "");
            setSizeIndex(TextRenderer.smallSize);
        }

        @Override
        public final void setText(final String s) {
            // A target "Main" shows as "-> Main", and because of String.valueOf a null shows as
            // "-> null".
            super.setText("-> ".concat(String.valueOf(s)));
        }
    }
}
