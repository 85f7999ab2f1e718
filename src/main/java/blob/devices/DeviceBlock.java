package blob.devices;

import blob.ac.NamedList;
import blob.bound.Parameter;
import blob.bound.Parameter2;
import blob.device.DeviceTable;
import blob.em.NodeEntry;
import blob.model2.ValueModel;
import blob.preset.PresetGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One slot of a console's effect rack.
 */
public class DeviceBlock {
    public final DeviceTable<?> parent;
    public final int index;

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
    public final Parameter2[] inputMeters = {new Parameter2(), new Parameter2()};
    public final Parameter2[] outputMeters = {new Parameter2(), new Parameter2()};
    private final List<Parameter2> meters = new ArrayList<>();

    public DeviceBlock(DeviceTable<?> parent, int index) {
        this.parent = parent;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * The meter of the index among the meters of the slot's effect, made on first use.
     */
    public Parameter2 getMeter(int index) {
        synchronized (meters) {
            while (meters.size() <= index) {
                meters.add(new Parameter2());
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
