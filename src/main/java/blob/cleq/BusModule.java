/*
 * A MultiEffect that only offers EQ. Type 1 shows the 31 band GEQ, 2 the flex GEQ and 4 the PEQ,
 * and any other type a DefaultNode. The inherited EQ blocks read the voices and nodes that
 * BusFactory fills in.
 */
package blob.cleq;

import blob.cleffects.MultiEffect;
import blob.mixer20.ChannelController;
import blob.block.BlockIndex;
import blob.device.DeviceTable;
import blob.em.NodeEntry;
import blob.effects.DefaultNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class BusModule extends MultiEffect {
    public BusModule(DeviceTable<?> table, int slot, int group, ChannelController<?> controller) {
        super(table, slot, group, controller);
    }

    @Override
    public final BlockIndex<?> createBlock(int type) {
        switch(type) {
            case 1 -> {
                return new GeqModule(this, 1);
            }
            case 2 -> {
                return new GeqFlexModule(this);
            }
            case 4 -> {
                return new PeqModule(this);
            }
            default -> {
                return new DefaultNode(this);
            }
        }
    }

    @Override
    public final NodeEntry[] getEntries() {
        List entries;
        (entries = new ArrayList()).addAll(Arrays.asList(this.entriesInRange(0, 2)));
        entries.addAll(Arrays.asList(this.entriesInRange(4, 4)));
        return (NodeEntry[])entries.toArray(new NodeEntry[0]);
    }
}
