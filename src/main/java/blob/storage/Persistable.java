package blob.storage;

import blob.modules.ModuleInfo;

import java.io.File;
import java.io.IOException;

/**
 * A part of the app's state that is saved to and loaded from its own files.
 */
public interface Persistable {

    /**
     * The position of this part among the others when they are loaded.
     */
    int getOrder();

    /**
     * Whether there is anything to save.
     */
    boolean hasContent();

    void save(File file) throws IOException;

    void load(File file) throws IOException;

    String[] getFileNames();

    /**
     * Drops everything this part holds.
     */
    void clear();

    ModuleInfo getDescriptor();

    /**
     * The number that names this part in snapshots and autosave exclusions.
     */
    default int getKey() {
        return getDescriptor().id;
    }
}
