/*
 * Stores a snapshot's bytes under a preset entry and returns them on load; either call may fail
 * with IOException.
 */
package blob.cache;

import blob.presets.PresetEntry;
import blob.mixer6.Snapshot;

import java.io.IOException;

public interface PresetCache {

    void store(Snapshot package_, PresetEntry entry) throws IOException;

    byte[] load(PresetEntry entry) throws IOException;
}
