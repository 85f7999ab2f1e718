/*
 * Supplies the backup for export. createFile packs the owner's storage root into an archive named
 * Archive.NAME inside that storage and returns the archive file. export passes the temporary
 * directory and cleaner to the owner's account manager.
 */
package blob.ui3;

import java.io.File;
import java.io.IOException;

public final class BackupExportSource implements ExportPopup.ExportSource {

    final RestorePanel owner;

    public BackupExportSource(RestorePanel p) {
        owner = p;
    }

    @Override
    public final File createFile() throws IOException {
        File destination = owner.store.storageProvider.getFile(blob.backup.Archive.NAME);
        blob.backup.Archive.pack(owner.store.storageProvider.getRoot(), destination);
        return destination;
    }

    @Override
    public final void export(File tmpDirectory, ExportPopup.TempFileCleaner c) {
        owner.manager.importLicenseFile(tmpDirectory, c);
    }

}
