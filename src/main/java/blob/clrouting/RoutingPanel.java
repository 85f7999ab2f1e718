/*
 * Holds all effect racks in one block table: eight FX racks from EffectBuilder first, then
 * busCount GEQ bus racks from BusFactory. getSlots splits the list into the two groups named by
 * getGroupOptions, FX as 0 and GEQ as 1.
 */
package blob.clrouting;

import blob.module.ModuleContext;
import blob.cleffects.EffectBuilder;
import blob.cleq.BusFactory;
import blob.block.BlockIndex;
import blob.device.DeviceTable;
import blob.effects.EffectModule;
import blob.options.Option;

import java.util.ArrayList;
import java.util.List;

public final class RoutingPanel extends DeviceTable<EffectModule> {
    private final List<BlockIndex<?>> baseSlots;
    private final List<BlockIndex<?>> extraSlots;

    public RoutingPanel(ModuleContext context, int busCount) {
        // eight effect racks come first, the GEQ buses follow them
        busCount += 8;
        // busCount now includes the eight FX racks, so allocate and the array get the total; for
        // example, 8 buses give 16.
        this.allocate(busCount);
        this.blocks = new EffectModule[busCount];

        int index;
        for(index = 0; index < 8; ++index) {
            this.blocks[index] = (new EffectBuilder(context, this, index, index)).build();
        }

        for(index = 0; index < (busCount - 8); ++index) {
            // Bus i takes slot i + 8 but group i, so its addresses and EQ channels count from 0.
            this.blocks[index + 8] = (new BusFactory(context, this, index + 8, index)).build();
        }

        List blocks = this.blockList;
        // Both lists are subList views over blockList, not copies.
        this.baseSlots = blocks.subList(0, 8);
        this.extraSlots = blocks.subList(8, busCount);
    }

    @Override
    public final List<BlockIndex<?>> getSlots(int group) {
        // Any group other than 1 gets the FX slots.
        return group == 1 ? this.extraSlots : this.baseSlots;
    }

    @Override
    public final List<Option<String>> getGroupOptions() {
        List options;
        (options = new ArrayList()).add(Option.of("FX", 0));
        options.add(Option.of("GEQ", 1));
        return options;
    }
}
