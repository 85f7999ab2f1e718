package blob.effects;

import blob.block.BlockIndex;
import blob.device.DeviceTable;
import blob.devices.DeviceBlock;
import blob.em.NodeEntry;
import blob.mixer20.ChannelController;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.property2.IndexedOptionProperty;
import blob.tree4.ControlBase;

import java.util.ArrayList;
import java.util.List;

/**
 * An effect slot of a rack: its mix, switch and parameter slots, and the block that its type
 * number selects.
 */
public abstract class EffectModule extends DeviceBlock implements ChangeListener<Integer> {
    public final int group;
    public final ChannelController<?> controller;
    public ValueModel<Float> mix;
    public ValueModel<Boolean> active;
    /**
     * The slot's bypass switch, where the effect has one.
     */
    public ValueModel<Boolean> bypassParam;
    public ParamSlot[] paramSlots;
    public ValueModel<Integer> typeValue;
    public ValueModel<Integer> slotSize;
    public IndexedOptionProperty typeOption;
    protected int channelCount = 1;
    private BlockIndex<?> block;
    private final List<ControlBase> controls = new ArrayList<>();

    public EffectModule(DeviceTable<?> table, int slot, int group, ChannelController<?> controller) {
        super(table, slot);
        this.group = group;
        this.controller = controller;
    }

    /**
     * How many channels the slot's effect processes, one or two.
     */
    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public final int getChannelCount() {
        return channelCount;
    }

    /**
     * The same as setChannelCount.
     */
    public void setVariant(int channelCount) {
        setChannelCount(channelCount);
    }

    /**
     * A new block for the type number.
     */
    public abstract BlockIndex<?> createBlock(int type);

    /**
     * The blocks that can be chosen for this slot.
     */
    public abstract NodeEntry[] getEntries();

    /**
     * Selects the block of the type; its parameters are built once the slots are there.
     */
    public void setType(int type) {
        this.block = createBlock(type);
        if (paramSlots != null) {
            block.init();
        }
    }

    public BlockIndex<?> getBlock() {
        return block;
    }

    /**
     * An entry for each type number from first to last, both included.
     */
    public NodeEntry[] entriesInRange(int first, int last) {
        NodeEntry[] entries = new NodeEntry[last - first + 1];
        for (int i = first; i <= last; i++) {
            entries[i - first] = new NodeEntry(createBlock(i), i);
        }
        return entries;
    }

    /**
     * Adds a control node of the slot, such as its type selector.
     */
    public void addControl(ControlBase control) {
        controls.add(control);
    }

    @Override
    public void dataChanged(Integer value, Object source) {
        setType(value.intValue());
    }
}
