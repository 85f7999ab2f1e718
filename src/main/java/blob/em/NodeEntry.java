package blob.em;

import blob.block.BlockIndex;
import blob.options.Option;

/**
 * A block that can be chosen for a slot, offered under the block's name with its type number.
 */
public class NodeEntry extends Option<String> {
    public final BlockIndex<?> block;
    public final int typeId;
    public final int channel;
    public String iconKey;

    public NodeEntry(BlockIndex<?> block, int typeId) {
        super(block.getName(), typeId);
        this.block = block;
        this.typeId = typeId;
        this.channel = typeId;
    }
}
