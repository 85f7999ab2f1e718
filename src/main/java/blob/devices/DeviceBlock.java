package blob.devices;

import blob.ac.NamedList;
import blob.bound.Parameter;
import blob.block.BlockIndex;
import blob.block.EmptyBlock;
import blob.bound.MappedParameter;
import blob.device.DeviceTable;
import blob.em.NodeEntry;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.preset.PresetGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One slot of a console's effect rack.
 */
public class DeviceBlock implements ChangeListener<Integer> {
    public final DeviceTable<?> parent;
    /**
     * The rack of the slot; the same as parent.
     */
    public final DeviceTable<?> bank;
    public final int index;

    /**
     * The slot's effect type, whose changes select the slot's block.
     */
    public ValueModel<Integer> fxType;

    /**
     * The parameters of the slot, and the meters of what feeds it, left and right, where the
     * console has them.
     */
    public MappedParameter[] params;
    public MappedParameter[] inputs;
    private BlockIndex<?> block;

    /**
     * The effect model the slot runs, by its type number.
     */
    public ValueModel<Integer> fxModel;

    /**
     * The slot's meters as the console reports them, left and right: its levels, balances, send
     * levels and pans.
     */
    public final Parameter[] levels = {new Parameter(), new Parameter()};
    public final Parameter[] balances = {new Parameter(), new Parameter()};
    public final Parameter[] sends = {new Parameter(), new Parameter()};
    public final Parameter[] pans = {new Parameter(), new Parameter()};

    /**
     * The input and output meters of the slot, left and right.
     */
    public final MappedParameter[] inputMeters = {new MappedParameter(), new MappedParameter()};
    public final MappedParameter[] outputMeters = {new MappedParameter(), new MappedParameter()};
    private final List<MappedParameter> meters = new ArrayList<>();

    public DeviceBlock(DeviceTable<?> parent, int index) {
        this.parent = parent;
        this.bank = parent;
        this.index = index;
    }

    /**
     * The block of the effect type number; an empty block here, as the slot has no effects of its
     * own.
     */
    public BlockIndex<?> getBlock(int type) {
        return new EmptyBlock<>(bank);
    }

    /**
     * Selects the block of the effect type number as the slot's block.
     */
    public void setType(int type) {
        this.block = getBlock(type);
    }

    /**
     * The block the slot's effect type selected; null before one is.
     */
    public BlockIndex<?> getBlock() {
        return block;
    }

    /**
     * An entry for each effect type number from first to last, both included.
     */
    public NodeEntry[] range(int first, int last) {
        final NodeEntry[] entries = new NodeEntry[last - first + 1];
        for (int i = first; i <= last; i++) {
            entries[i - first] = new NodeEntry(getBlock(i), i);
        }
        return entries;
    }

    @Override
    public void dataChanged(Integer value, Object source) {
        setType(value.intValue());
    }

    public int getIndex() {
        return index;
    }

    /**
     * The meter of the index among the meters of the slot's effect, made on first use.
     */
    public MappedParameter getMeter(int index) {
        synchronized (meters) {
            while (meters.size() <= index) {
                meters.add(new MappedParameter());
            }
            return meters.get(index);
        }
    }

    /**
     * The slot's place counted from zero, as shown to the user plus one.
     */
    public int getDisplayNumber() {
        return index;
    }

    /**
     * The number of the slot's rack, counted from zero as getDisplayNumber counts it.
     */
    public int getNumber() {
        return getDisplayNumber();
    }

    /**
     * The effect models that can be chosen for this slot; none here.
     */
    public NodeEntry[] getEntries() {
        return new NodeEntry[0];
    }

    /**
     * The effect models of the slot grouped by the group of their block, the groups in the order
     * their first model comes in.
     */
    public List<NamedList<NodeEntry>> getCategories() {
        final Map<String, NamedList<NodeEntry>> groups = new LinkedHashMap<>();
        for (NodeEntry entry : getEntries()) {
            groups.computeIfAbsent(entry.block.getGroup(), NamedList::new).items.add(entry);
        }
        return new ArrayList<>(groups.values());
    }

    /**
     * The effect models of the slot grouped as {@link #getCategories()} groups them, each group
     * keyed by its place.
     */
    public List<PresetGroup<NodeEntry>> getChannels() {
        final List<PresetGroup<NodeEntry>> groups = new ArrayList<>();
        for (NamedList<NodeEntry> category : getCategories()) {
            final PresetGroup<NodeEntry> group = new PresetGroup<>(category.name, groups.size());
            group.entries.addAll(category.items);
            groups.add(group);
        }
        return groups;
    }

    /**
     * Whether the slot runs an effect model the console reported.
     */
    public boolean isBound() {
        return fxModel != null;
    }

    /**
     * Whether the slot's model can be changed, which needs more than one model to choose from.
     */
    public boolean isSelectable() {
        return getEntries().length > 1;
    }
}
