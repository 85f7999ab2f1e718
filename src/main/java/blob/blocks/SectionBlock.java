package blob.blocks;

import blob.block.BlockIndex;

/**
 * A section of the layout tree: a titled part of a screen.
 */
public abstract class SectionBlock<T> extends BlockIndex<T> {
    public SectionBlock(T effect) {
        super(effect);
    }
}
