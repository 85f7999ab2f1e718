/*
 * Pairs a file with the modification time read at construction; lastModified can be updated later.
 */
package blob.af;

import java.io.File;

public final class TimestampedFile {
    public final File file;
    public long lastModified;

    public TimestampedFile(File f0) {
        file = f0;
        lastModified = f0.lastModified();
    }
}
