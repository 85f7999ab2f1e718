/*
 * Holds the app's root storage folder and the account and profile subfolders taken from it. Every
 * folder starts as a placeholder, and initStorage must run first to point the root at the resource
 * loader's base path, creating it if absent. getStorage, getRoot and getFile throw
 * StorageException until the root is an existing directory. The subfolder and temp methods use the
 * root directly, without that check.
 */
package blob.storage;

import blob.device.BaseDevice;
import blob.hostbase.HostBase;
import static blob.executors.BackgroundExecutors.ResourceLoader;

import java.io.File;
import java.io.IOException;

public final class StorageManager {
    protected AppFolder storage = AppFolder.placeholder();
    private AppFolder accountFolder = AppFolder.placeholder();
    public AppFolder profileFolder = AppFolder.placeholder();

    public final AppFolder getStorage() throws StorageException {
        if (this.storage.isReady()) return this.storage;
        throw new StorageException("Storage not ready");
    }

    /**
     * The folder at the root of the storage.
     */
    public final File getRoot() throws StorageException {
        return getStorage().dir;
    }

    /**
     * The file of the name at the root of the storage.
     */
    public final File getFile(String name) throws StorageException {
        return getStorage().file(name);
    }

    public final void initStorage() throws StorageException {
        // The AppFolder constructor canonicalizes the path and throws StorageException when the
        // path is null or cannot become a directory; in that case the previous root stays
        // assigned.
        this.storage = new AppFolder(ResourceLoader.getBasePath());
    }

    public final AppFolder accountStorage(HostBase account) {
        // The folder named by the account id is created if absent and then remembered. If the name
        // is taken by a file or the folder cannot be made, subFolder rethrows its IOException
        // unchecked.
        this.accountFolder = this.storage.subFolder(account.getId());
        return this.accountFolder;
    }

    public final AppFolder profileStorage(BaseDevice device) {
        this.profileFolder = this.storage.subFolder(device.getId());
        return this.profileFolder;
    }

    public final File tempDir() throws IOException {
        File tmp = new File(this.storage.dir, ".tmp");
        if (tmp.exists()) return tmp;
        if (tmp.mkdir()) return tmp;
        throw new IOException("Could not create " + tmp.getName());
    }

    public final File tempFile(String name) throws IOException {
        File dir = this.tempDir();
        File f = new File(dir, name);
        // The result always names a file that does not exist yet: a leftover file of that name is
        // deleted first, and a failed delete raises IOException.
        if (!f.exists()) return f;
        if (f.delete()) return f;
        throw new IOException("Could not delete old file: " + f.getAbsolutePath());
    }

    public static AppFolder requireReady(AppFolder folder) throws StorageException {
        if (folder.isReady()) return folder;
        throw new StorageException("Storage not ready");
    }
}
