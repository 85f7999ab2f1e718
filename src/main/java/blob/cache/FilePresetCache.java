/*
 * Caches preset snapshot bytes as one file per entry in the storage manager's temp directory and
 * reads them back. The file name comes from the entry's index and sanitized name.
 */
package blob.cache;

import blob.util.Strings;
import blob.presets.PresetEntry;
import blob.mixer6.Snapshot;
import blob.storage.StorageManager;
import blob.af.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class FilePresetCache implements PresetCache {

    private final File directory;

    public FilePresetCache(StorageManager storageManager) throws IOException {
        this.directory = storageManager.tempDir();
    }

    @Override
    public final void store(Snapshot package_, PresetEntry entry) throws IOException {
        FileUtils.writeBytes(fileFor(entry), package_.data);
    }

    @Override
    public final byte[] load(PresetEntry entry) throws IOException {
        File file = fileFor(entry);
        // A missing file is reported as FileNotFoundException, a subtype of IOException, so
        // callers handle it like a read failure.
        if (!file.exists()) throw new FileNotFoundException("File not found");
            return FileUtils.readFileBytes(file);
    }

    private File fileFor(PresetEntry entry) {
        // The index and name are joined with underscores here, while the memory cache joins them
        // with a colon.
        return new File(directory, ".av_" + entry.index + "_" + Strings.sanitize(entry.name) + ".bin");
    }
}
