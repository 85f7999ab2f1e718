package blob.backup;

import blob.af.FileUtils;
import blob.storage.StorageManager;

import java.io.File;
import java.io.IOException;

/**
 * Restores an unpacked backup: its files replace those of the same name in the storage.
 */
public final class BackupImporter {
    public static final String MARKER = ".backup";

    private BackupImporter() {
    }

    public static boolean isBackup(File dir) {
        return new File(dir, MARKER).isFile();
    }

    public static void restore(StorageManager storage, File dir) throws IOException {
        File root = storage.getRoot();
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("Could not read backup");
        }
        for (File file : files) {
            if (file.getName().equals(MARKER)) continue;
            File target = new File(root, file.getName());
            if (file.isDirectory()) {
                if (!target.isDirectory() && !target.mkdirs()) {
                    throw new IOException("Could not create folder: " + target.getAbsolutePath());
                }
                FileUtils.copyDirectory(file, target, true);
            } else {
                FileUtils.copyFile(file, target);
            }
        }
    }
}
