/*
 * IOException raised when app storage is unavailable or cannot be created.
 */
package blob.storage;

import java.io.IOException;

public final class StorageException
extends IOException {
    public StorageException(String msg) {
        super(msg);
    }
}
