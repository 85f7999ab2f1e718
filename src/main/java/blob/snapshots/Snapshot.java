package blob.snapshots;

import java.io.File;

/**
 * The saved files of some session parts, kept in a folder until they are restored.
 */
public final class Snapshot {
    public final String name;
    public final File dir;
    /**
     * A temporary snapshot lives outside the profile folder and is dropped once restored.
     */
    public final boolean temporary;

    public Snapshot(String name, File dir, boolean temporary) {
        this.name = name;
        this.dir = dir;
        this.temporary = temporary;
    }
}
