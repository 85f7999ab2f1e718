package blob.cache;

import blob.presets.PresetEntry;
import blob.mixer6.Snapshot;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class MemoryPresetCache implements PresetCache {

    /**
     * Keyed by index, a colon, then name, e.g. index 3 and name "Vox" give "3:Vox".
     */
    private final Map<String, byte[]> entries;

    public MemoryPresetCache() {
        this.entries = new HashMap<>();
    }

    @Override
    public final void store(Snapshot package_, PresetEntry entry) {
        entries.put(keyOf(entry), package_.data);
    }

    @Override
    public final byte[] load(PresetEntry entry) throws IOException {
        byte[] bytes = entries.get(keyOf(entry));
        // Absence is reported as IOException so callers handle it like a failed file read.
        if (bytes==null) throw new IOException("Not found in cache");
            return bytes;
    }

    /**
     * A separator follows the index, so index 1 with name "2A" and index 12 with name "A" give
     * distinct keys "1:2A" and "12:A".
     */
    private static String keyOf(PresetEntry entry) {
        return entry.index + ":" + entry.name;
    }
}
