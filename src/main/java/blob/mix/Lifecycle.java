/*
 * Setup that may throw StorageException, paired with a dispose step.
 */
package blob.mix;

import blob.storage.StorageException;

public interface Lifecycle {
    void initialize() throws StorageException;

    void dispose();
}
