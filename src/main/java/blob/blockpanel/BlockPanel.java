package blob.blockpanel;

import blob.block.BlockIndex;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.layout6.ListBuilder;
import blob.mixer20.ChannelController;
import blob.scene2.LayoutNode;
import blob.slots.SlotRef;
import blob.stage.ScreenManager;

/**
 * A panel that shows one processing block of a channel: load binds it to the block, and the
 * subclass puts its widgets into a column.
 */
public abstract class BlockPanel extends Effect {
    protected BlockIndex<?> block;
    protected SlotRef slot;
    protected ChannelController<?> controller;

    public BlockPanel(ScreenManager context) {
        super(context);
    }

    public void load(BlockIndex<?> block, SlotRef slot, int flags, ChannelController<?> controller) {
        this.block = block;
        this.slot = slot;
        this.controller = controller;
    }

    public abstract void buildLayout(ListBuilder column);

    @Override
    public LayoutNode buildLayout() {
        ListBuilder column = new ListBuilder(0, Dimens.SPACING);
        buildLayout(column);
        return column.getLayout();
    }
}
