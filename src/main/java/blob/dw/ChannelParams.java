package blob.dw;

import blob.control.ControlModule;
import blob.dr.Binding;
import blob.model2.ValueModel;
import blob.params.ParameterDef;
import blob.table.ParamTable;
import blob.tree4.TypedKey;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The parameters of a channel: named values, its mute and solo states, its sends and outputs, and
 * the items that group its states for display.
 */
public class ChannelParams implements ParamTable {

    public final Object owner;
    /**
     * The channel's name as the console reports it.
     */
    public ValueModel<String> name;
    /**
     * The channel's input gain, which the head-amp strips show.
     */
    public ValueModel<Float> id;
    public ValueModel<Boolean>[] mutes;
    public ValueModel<Boolean>[] solos;
    /**
     * The states the lamps of the main fader and of the detail fader show.
     */
    @SuppressWarnings("unchecked")
    public ValueModel<Boolean>[] mainStates = new ValueModel[0];
    @SuppressWarnings("unchecked")
    public ValueModel<Boolean>[] detailStates = new ValueModel[0];
    public ValueModel<?>[] primaryValues = new ValueModel<?>[0];
    public ValueModel<?>[] secondaryValues = new ValueModel<?>[0];
    public ValueModel[] sends = new ValueModel[0];
    public ValueModel[] outputs = new ValueModel[0];
    public ValueModel<Boolean>[] inputs = new ValueModel[0];
    public ValueModel<Float> pan;
    /**
     * The switch that turns the channel's sends on, where the channel has one.
     */
    public ValueModel<Boolean> enable;
    private final Map<String, ValueModel<?>> values = new LinkedHashMap<>();
    private final Map<String, Object> parts = new LinkedHashMap<>();
    private final ParameterDef attributes = new ParameterDef();

    public ChannelParams() {
        this(null);
    }

    public ChannelParams(Object owner) {
        this.owner = owner;
    }

    /**
     * The description under which the block is registered with its channel.
     */
    public ParameterDef getAttributes() {
        return attributes;
    }

    public boolean hasEnable() {
        return enable != null;
    }

    public ValueModel<Boolean> enableModel() {
        return enable;
    }

    public void put(String name, ValueModel<?> value) {
        values.put(name, value);
    }

    @SuppressWarnings("unchecked")
    public <T> ValueModel<T> find(String name) {
        return (ValueModel<T>) values.get(name);
    }

    @Override
    public <T> ValueModel<T> bind(TypedKey<T> key) {
        return get(key);
    }

    /**
     * Keeps a part of the channel, such as an input strip, under the key's name.
     */
    public <T> void put(TypedKey<T> key, T part) {
        parts.put(key.name, part);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T find(TypedKey<T> key) {
        return (T) parts.get(key.name);
    }

    /**
     * The part of the channel that sends it on, such as its output, kept under the key's name; null
     * where it has none.
     */
    public ControlModule module(TypedKey<?> key) {
        return (ControlModule) parts.get(key.name);
    }

    /**
     * The value kept under the key's name, or null.
     */
    public <T> ValueModel<T> get(TypedKey<T> key) {
        return find(key.name);
    }

    /**
     * The named value when it is also kept as a parameter; otherwise null.
     */
    @SuppressWarnings("unchecked")
    public <T> Binding<T> get(String name) {
        ValueModel<?> value = values.get(name);
        return value instanceof Binding ? (Binding<T>) value : null;
    }

    /**
     * The route binding of the channel kept under the key's name; null where it has none.
     */
    public blob.routes.Binding binding(TypedKey<?> key) {
        return (blob.routes.Binding) parts.get(key.name);
    }

    public void setPrimaryValues(ValueModel<?>[] primaryValues) {
        this.primaryValues = primaryValues;
    }

    public void setSecondaryValues(ValueModel<?>[] secondaryValues) {
        this.secondaryValues = secondaryValues;
    }

    public void setSends(ValueModel[] sends) {
        this.sends = sends;
    }

    public void setOutputs(ValueModel[] outputs) {
        this.outputs = outputs;
    }

    public void setInputs(ValueModel<Boolean>[] inputs) {
        this.inputs = inputs;
    }

    /**
     * The labelled groups of states the config page lists: the group (DCA) assignments, the
     * primary values, and the mute group assignments, the secondary values; each where the
     * channel has some.
     */
    @SuppressWarnings("unchecked")
    public Item[] getItems() {
        final List<Item> items = new ArrayList<>();
        if (primaryValues.length > 0) items.add(new Item("dca", "DCA", (ValueModel<Boolean>[]) primaryValues));
        if (secondaryValues.length > 0) items.add(new Item("mute", "Mute groups", (ValueModel<Boolean>[]) secondaryValues));
        return items.toArray(new Item[0]);
    }

    /**
     * The states of the item with that id; null when there is none.
     */
    public ValueModel<Boolean>[] getStateFor(String id) {
        for (Item item : getItems()) {
            if (item.id.equals(id)) {
                return item.states;
            }
        }
        return null;
    }

    /**
     * A labelled group of states.
     */
    public static final class Item {
        public final String id;
        public final String label;
        public final ValueModel<Boolean>[] states;

        public Item(String id, String label, ValueModel<Boolean>[] states) {
            this.id = id;
            this.label = label;
            this.states = states;
        }
    }
}
