package blob.strip;

import blob.block.BlockIndex;
import blob.mixer20.ChannelController;
import blob.settings.ChannelSettings;
import blob.sink.ModuleSink;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * Module strip for a channel block: one channel panel, bound to the channel settings the block
 * holds.
 */
public final class ChannelStrip extends AbstractModuleStrip {
    private final ChannelPanel channelSection;

    public ChannelStrip(ScreenManager screenManager) {
        super(screenManager);
        this.channelSection = new ChannelPanel(screenManager);
        addChild(this.channelSection);
    }

    @Override
    protected final Widget[] getModules() {
        return new Widget[]{this.channelSection};
    }

    @Override
    public final void bindModules(BlockIndex<?> blocks, ModuleSink sink, int i, ChannelController<?> controllerState) {
        if (blocks.getEffect() instanceof ChannelSettings) {
            this.channelSection.bindChannel((ChannelSettings) blocks.getEffect(), null);
        }
    }
}
