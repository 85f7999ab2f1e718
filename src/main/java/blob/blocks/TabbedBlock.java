package blob.blocks;

import blob.block.BlockIndex;

/**
 * A tabbed block of the layout tree: its modules one at a time under tabs.
 */
public abstract class TabbedBlock<T> extends BlockIndex<T> {
    public TabbedBlock(T effect) {
        super(effect);
    }
}
