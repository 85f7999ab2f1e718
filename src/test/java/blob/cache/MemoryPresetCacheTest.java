package blob.cache;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import blob.mixer6.Snapshot;
import blob.presets.PresetEntry;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class MemoryPresetCacheTest {

	@Test
	void returnsTheStoredPresetAndRefusesAnUnknownOne() throws IOException {
		final MemoryPresetCache cache = new MemoryPresetCache();
		final Snapshot snapshot = new Snapshot();
		snapshot.data = new byte[] {1, 2, 3};
		final PresetEntry vocals = new PresetEntry(0, 0, "Vox", 3, 3);
		cache.store(snapshot, vocals);

		assertArrayEquals(new byte[] {1, 2, 3}, cache.load(new PresetEntry(0, 0, "Vox", 3, 3)));
		assertThrows(IOException.class, () -> cache.load(new PresetEntry(0, 0, "Vox", 4, 3)));
	}
}
