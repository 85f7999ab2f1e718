package blob.library;

import blob.collections.ObservableList;
import blob.filters.InputFilter;
import blob.validate.MaxLengthValidator;
import blob.validate.Validator;
import blob.validation.TextValidator;

/**
 * The presets of one kind that a console keeps: lists them, and stores, overwrites, deletes and
 * recalls them by entry.
 */
public interface PresetStore {
    int getKind();

    Iterable<? extends PresetEntry> getEntries(int storeId);

    void recall(PresetEntry entry, int index);

    default void store(int index, int ordinal, String name) {}

    default void overwrite(PresetEntry entry, int index) {}

    default void delete(PresetEntry entry) {}

    /**
     * Every entry of this store's kind, in a new list.
     */
    default ObservableList<PresetEntry> getAll() {
        ObservableList<PresetEntry> all = new ObservableList<>();
        for (PresetEntry entry : getEntries(getKind())) {
            all.add(entry);
        }
        return all;
    }

    /**
     * The kinds of presets the store holds: its own kind.
     */
    default PresetType[] getTypes() {
        return new PresetType[]{new PresetType(getKind(), String.valueOf(getKind()))};
    }

    /**
     * The presets among the store's entries of its kind, in a new list.
     */
    default ObservableList<Preset> getPresets() {
        ObservableList<Preset> presets = new ObservableList<>();
        for (PresetEntry entry : getEntries(getKind())) {
            if (entry instanceof Preset) {
                presets.add((Preset) entry);
            }
        }
        return presets;
    }

    /**
     * Stores the current state of the source as a new preset of the type, under the name; the same
     * as {@link #store(int, int, String)}.
     */
    default void saveNew(byte sourceId, byte typeId, String name) {
        store(sourceId, typeId, name);
    }

    /**
     * Recalls the preset onto the source; the same as {@link #recall(PresetEntry, int)}.
     */
    default void load(Preset preset, byte sourceId) {
        recall(preset, sourceId);
    }

    /**
     * What a preset name may hold: text characters, and at most 16 of them.
     */
    static InputFilter[] getNameFilters() {
        return new InputFilter[]{new NameFilter(new TextValidator()), new NameFilter(new MaxLengthValidator(16))};
    }

    /**
     * A validator of preset names as an input filter.
     */
    final class NameFilter implements InputFilter {
        private final Validator validator;

        NameFilter(Validator validator) {
            this.validator = validator;
        }

        @Override
        public boolean isValidChar(CharSequence s, char c) {
            return validator.isValidChar(s, c);
        }

        @Override
        public boolean isValid(CharSequence s) {
            return validator.isValid(s);
        }

        @Override
        public String format(String s) {
            return validator.format(s);
        }

        @Override
        public String getDescription() {
            return validator.getDescription();
        }
    }
}
