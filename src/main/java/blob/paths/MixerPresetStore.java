package blob.paths;

import blob.handler2.HandlerRegistry;
import blob.library.Preset;
import blob.library.PresetEntry;
import blob.library.PresetStore;
import blob.mixer23.MixerChannel;
import blob.model2.ValueModel;
import blob.param.ParamBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel presets a mixer keeps: the name of each slot is the value "preset.N.name", and
 * storing, recalling and deleting set "preset.store", "preset.recall" and "preset.delete" to the
 * slot, the channel and the name, separated by colons.
 */
public final class MixerPresetStore implements PresetStore {
    private static final int KIND = 0;
    private static final int SLOTS = 32;

    private final List<ValueModel<String>> names = new ArrayList<>();
    private final ValueModel<String> storeCommand;
    private final ValueModel<String> recallCommand;
    private final ValueModel<String> deleteCommand;

    public MixerPresetStore(MixerChannel mixer) {
        ParamBuilder params = mixer.bindingFactory;
        HandlerRegistry registry = mixer.getRenderContext();
        for (int slot = 0; slot < SLOTS; slot++) {
            ValueModel<String> name = params.createString("preset." + slot + ".name", "");
            registry.register(name);
            names.add(name);
        }
        storeCommand = params.createString("preset.store", "");
        registry.register(storeCommand);
        recallCommand = params.createString("preset.recall", "");
        registry.register(recallCommand);
        deleteCommand = params.createString("preset.delete", "");
        registry.register(deleteCommand);
    }

    @Override
    public int getKind() {
        return KIND;
    }

    @Override
    public Iterable<? extends PresetEntry> getEntries(int storeId) {
        List<Entry> entries = new ArrayList<>();
        if (storeId != KIND) {
            return entries;
        }
        for (int slot = 0; slot < names.size(); slot++) {
            String name = names.get(slot).getValue();
            if (name != null && !name.isEmpty()) {
                entries.add(new Entry(slot, name));
            }
        }
        return entries;
    }

    @Override
    public void recall(PresetEntry entry, int index) {
        recallCommand.setValue(entry.getIndex() + ":" + index, this);
    }

    @Override
    public void store(int index, int ordinal, String name) {
        for (int slot = 0; slot < names.size(); slot++) {
            String present = names.get(slot).getValue();
            if (present == null || present.isEmpty()) {
                storeCommand.setValue(slot + ":" + index + ":" + name, this);
                return;
            }
        }
    }

    @Override
    public void overwrite(PresetEntry entry, int index) {
        String name = names.get(entry.getIndex()).getValue();
        storeCommand.setValue(entry.getIndex() + ":" + index + ":" + name, this);
    }

    @Override
    public void delete(PresetEntry entry) {
        deleteCommand.setValue(String.valueOf(entry.getIndex()), this);
    }

    /**
     * A named slot of the store.
     */
    static final class Entry implements Preset {
        private final int slot;
        private final String name;

        Entry(int slot, String name) {
            this.slot = slot;
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public int getNumber() {
            return slot;
        }

        @Override
        public int getTypeId() {
            return KIND;
        }

        @Override
        public String getTypeName() {
            return String.valueOf(KIND);
        }

        @Override
        public String getScope() {
            return "channel";
        }

        @Override
        public boolean isUser() {
            return true;
        }
    }
}
