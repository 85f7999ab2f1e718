package blob.device;

import blob.block.BlockIndex;
import blob.bound.Parameter;
import blob.bound.MappedParameter;
import blob.devices.Device;
import blob.devices.DeviceBlock;
import blob.io.SliderControl;
import blob.options.Option;
import blob.port.PortMapping;
import blob.tree4.ControlBase;
import blob.tree4.PropertyObservable;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The effect rack of a console: its blocks, one a slot, the meter values and fader levels of its
 * slots, the meter of the whole rack, and the blocks of each kind of rack (effects, equalizers,
 * inserts and so on) as the console registers them.
 */
public class DeviceTable<T extends DeviceBlock> extends Device implements PropertyObservable {
    public T[] blocks;
    public MappedParameter[] params;
    public MappedParameter[] faders;
    /**
     * The fader levels of the slots, the same number a slot, slot after slot.
     */
    public Parameter[] levels;
    public SliderControl globalMeter;
    private int size;
    private final Map<Integer, List<Object>> kinds = new HashMap<>();
    /**
     * The effect blocks of the slots, one a slot, sized by {@link #allocate(int)}.
     */
    public final List<BlockIndex<?>> blockList = racks;
    /**
     * The same effect blocks of the slots, as the slot pages read them.
     */
    public final List<BlockIndex<?>> slots = racks;

    /**
     * Sizes the rack for the given number of slots, before its blocks are made.
     */
    public void allocate(int count) {
        size = count;
        blockList.clear();
        for (int i = 0; i < count; i++) {
            blockList.add(null);
        }
    }

    /**
     * Sizes the rack for the given number of slots; the same as {@link #allocate(int)}.
     */
    public void setSize(int count) {
        allocate(count);
    }

    /**
     * The effect block of the slot of the index.
     */
    public BlockIndex<?> getBlock(int index) {
        return blockList.get(index);
    }

    public int getBlockCount() {
        return blocks != null ? blocks.length : size;
    }

    /**
     * The first parameter slot of the block of the index: the parameters are shared out evenly
     * among the blocks, in block order.
     */
    public int blockStride(int index) {
        return params == null ? 0 : index * (params.length / getBlockCount());
    }

    /**
     * The node of the type for the block of the index: the index's block among the blocks of
     * that group; null where the group has none there.
     */
    public BlockIndex<?> blockAt(int index, int type) {
        List<BlockIndex<?>> slots = getSlots(type);
        return index >= 0 && index < slots.size() ? slots.get(index) : null;
    }

    /**
     * Where the fader values of the block of the index start: the faders are shared out evenly
     * among the blocks, in block order.
     */
    public int offsetOf(int index) {
        return index * (faders.length / getBlockCount());
    }

    /**
     * The blocks of the group (a kind of rack: effects, equalizers and so on) in the order they
     * were added; none where the group has none. A table that groups its slots itself overrides
     * this.
     */
    @SuppressWarnings("unchecked")
    public List<BlockIndex<?>> getSlots(int group) {
        List<Object> list = kinds.get(group);
        return list == null ? Collections.emptyList() : (List<BlockIndex<?>>) (List<?>) Collections.unmodifiableList(list);
    }

    /**
     * The blocks of the kind, as {@link #getSlots(int)} gives them, typed as the caller takes
     * them.
     */
    @SuppressWarnings("unchecked")
    public <B> List<B> blocksOf(int kind) {
        return (List<B>) (List<?>) getSlots(kind);
    }

    /**
     * The names of the groups that {@link #getSlots(int)} takes, by their number; none here.
     */
    public List<Option<String>> getGroupOptions() {
        return Collections.emptyList();
    }

    /**
     * The same as {@link #getGroupOptions()}.
     */
    public List<Option<String>> options() {
        return getGroupOptions();
    }

    /**
     * The number of layout pages each rack shows; none here, a table whose racks have pages
     * overrides this.
     */
    public int getPageCount() {
        return 0;
    }

    /**
     * The ports of the slot of the index; a table whose slots have ports fills them in.
     */
    public PortMapping createPort(int index, int type) {
        return new PortMapping(index, this);
    }

    /**
     * The ports of the slot of the index, as {@link #createPort(int, int)} gives them.
     */
    public PortMapping viewAt(int index, int type) {
        return createPort(index, type);
    }
}
