package blob.backup;

import blob.storage.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;

/**
 * A backup of the whole storage: every file under the storage root packed into one zip file,
 * marked so that the importer knows it for a backup.
 */
public final class Archive {
    public static final String NAME = "backup.msz";

    private Archive() {
    }

    /**
     * Packs the folder into the destination, leaving out the archive itself and the temporary
     * folder, and adds the backup marker.
     */
    public static void pack(File root, File destination) throws IOException {
        ZipUtil.zipToFile(root, destination,
                zos -> {
                    zos.putNextEntry(new ZipEntry(BackupImporter.MARKER));
                    zos.closeEntry();
                },
                name -> !name.equals(destination.getName()) && !name.startsWith(".tmp"));
    }
}
