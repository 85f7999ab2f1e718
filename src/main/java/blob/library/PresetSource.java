package blob.library;

import blob.value.ValueSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The presets of one type from another source, numbered among themselves: a change of the source
 * reaches the listeners only where its preset is of the type, at the preset's place among them.
 */
public final class PresetSource implements ValueSource<Preset>, ValueSource.Listener<Preset> {
    private final ValueSource<Preset> source;
    private final int type;
    private final List<Preset> values = new ArrayList<>();
    private final List<Listener<Preset>> listeners = new ArrayList<>();

    public PresetSource(ValueSource<Preset> source, int type) {
        this.source = source;
        this.type = type;
        for (Preset preset : source.getValues()) {
            if (preset.getTypeId() == type) {
                values.add(preset);
            }
        }
        source.addListener(this);
    }

    @Override
    public List<Preset> getValues() {
        return values;
    }

    @Override
    public void addListener(Listener<Preset> listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Listener<Preset> listener) {
        listeners.remove(listener);
    }

    /**
     * The number of presets of the type that the source holds before the index.
     */
    private int placeOf(int index) {
        List<Preset> all = source.getValues();
        int place = 0;
        for (int i = 0; i < index && i < all.size(); i++) {
            if (all.get(i).getTypeId() == type) {
                place++;
            }
        }
        return place;
    }

    @Override
    public void onInserted(Preset value, ValueSource source, int index, int count) {
        if (value.getTypeId() != type) {
            return;
        }
        int place = placeOf(index);
        values.add(place, value);
        for (Listener<Preset> listener : new ArrayList<>(listeners)) {
            listener.onInserted(value, this, place, 1);
        }
    }

    @Override
    public void onReplaced(Preset value, Preset replacement, ValueSource source, int index) {
        boolean was = value.getTypeId() == type;
        boolean is = replacement.getTypeId() == type;
        if (was && is) {
            int place = values.indexOf(value);
            values.set(place, replacement);
            for (Listener<Preset> listener : new ArrayList<>(listeners)) {
                listener.onReplaced(value, replacement, this, place);
            }
        } else if (was) {
            onRemoved(value, source, index, 1);
        } else if (is) {
            onInserted(replacement, source, index, 1);
        }
    }

    @Override
    public boolean onRemoved(Preset value, ValueSource source, int index, int count) {
        int place = values.indexOf(value);
        if (place < 0) {
            return false;
        }
        values.remove(place);
        for (Listener<Preset> listener : new ArrayList<>(listeners)) {
            listener.onRemoved(value, this, place, 1);
        }
        return true;
    }
}
