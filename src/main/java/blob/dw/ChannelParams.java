package blob.dw;

import blob.data.ObservableValue;
import blob.model2.ValueModel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of a channel: named values, its mute and solo states, its sends and outputs, and
 * the items that group its states for display.
 */
public class ChannelParams {

    public final Object owner;
    public ValueModel<Boolean>[] mutes;
    public ValueModel<Boolean>[] solos;
    public ValueModel<?>[] primaryValues = new ValueModel<?>[0];
    public ValueModel<?>[] secondaryValues = new ValueModel<?>[0];
    public ValueModel[] sends = new ValueModel[0];
    public ValueModel[] outputs = new ValueModel[0];
    public ValueModel<Float> pan;
    private final Map<String, ValueModel<?>> values = new LinkedHashMap<>();
    private Item[] items = new Item[0];

    public ChannelParams() {
        this(null);
    }

    public ChannelParams(Object owner) {
        this.owner = owner;
    }

    public void put(String name, ValueModel<?> value) {
        values.put(name, value);
    }

    @SuppressWarnings("unchecked")
    public <T> ValueModel<T> find(String name) {
        return (ValueModel<T>) values.get(name);
    }

    /**
     * The named value when it can be read with get and set; otherwise null.
     */
    @SuppressWarnings("unchecked")
    public <T> ObservableValue<T> get(String name) {
        ValueModel<?> value = values.get(name);
        return value instanceof ObservableValue ? (ObservableValue<T>) value : null;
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

    public Item[] getItems() {
        return items;
    }

    public void setItems(Item[] items) {
        this.items = items;
    }

    /**
     * The states of the item with that id; null when there is none.
     */
    public ValueModel<Boolean>[] getStateFor(String id) {
        for (Item item : items) {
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
