/*
 * Adds a "from file" source to the purchase page's import options and handles the chosen file.
 * Choice 0 goes to the parent page; choice 1 opens a file picker for .lic and .zip files with this
 * page as the listener. A .lic file is read as text and applied. A .zip is scanned for .lic
 * entries, which are imported directly when there is exactly one, or offered in a ChoicePopup with
 * an extra "Import all" entry when there are several.
 */
package blob.licenseimport;

import blob.app.LauncherScreen;
import blob.ui3.ChoicePopup;
import blob.ui3.MessageDialog;
import blob.filedialog.FileDialogs;
import blob.af.FileUtils;
import blob.license.LicenseExpiredException;
import blob.toast.Toast;
import blob.licenses.PurchaseLicensePage;
import blob.util.ArrayUtil;

import java.io.File;
import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extends purchase license page to offer importing files from the file system
 */
public final class LicenseFileImporter extends PurchaseLicensePage
        implements FileDialogs.FileSelectionListener {

    public LicenseFileImporter(LauncherScreen launcher) {
        super(launcher);
    }

    @Override
    public String[] getSourceOptions() {
        // The file option is appended after the parent's options.
        return ArrayUtil.concat(super.getSourceOptions(), new String[]{"from file"});
    }

    @Override
    public void onImportChoice(int choice) {
        // Any other choice value does nothing.
        switch (choice) {
            case 0:
                super.onImportChoice(choice);
                return;
            case 1:
                FileDialogs dialogs;
                (dialogs = new FileDialogs()).setTitleAndFilters("License file", "lic", "zip");
                dialogs.showOpenDialog(this);
                return;
        }
    }

    @Override
    public void fileSelected(File file) {
        // Files ending in neither .zip nor .lic are ignored, and the suffix check is
        // case-sensitive.
        if (file.getName().endsWith(".zip")) {
            // The archive is closed when this block ends; ImportListener receives the File and the
            // list of entries.
            try (ZipFile root = new ZipFile(file)) {
                List<ZipEntry> entries = new ArrayList<>();
                Enumeration<? extends ZipEntry> e = root.entries();
                ZipEntry entry;
                while (e.hasMoreElements()) {
                    entry = e.nextElement();
                    // Directory entries are skipped and only names ending in .lic are kept,
                    // including those inside subfolders of the archive.
                    if (entry.isDirectory())
                        continue;
                    if (entry.getName().endsWith(".lic"))
                        entries.add(entry);
                }

                if (entries.isEmpty()) { // No licenses found in archive
                    Toast.show(screenManager, "No licenses found in zip file", 0);
                    return;
                } else if (entries.size() == 1) // Does not require choice
                    new ImportListener(file, entries).onClick(0);
                else {
                    List<String> list = new ArrayList<>();
                    for (ZipEntry entry1 : entries) {
                        list.add(entry1.getName());
                    }
                    // Entries keep their archive order in the popup, and "Import all" takes index
                    // entries.size(), for example 3 when there are three licenses.
                    list.add("Import all");
                    new ChoicePopup(screenManager, "Select license from bundle", list.toArray(new String[0]),
                            new ImportListener(file,
                                    entries)).show();
                }
            } catch (IOException e) {
                MessageDialog.showError(screenManager, "Import error", e.getMessage()).show();
            }
        } else if (file.getName().endsWith(".lic")) {
            try {
                applyLicense(FileUtils.readText(file));
            } catch (IOException | CertificateException | LicenseExpiredException e) {
                // Read, certificate and expiry failures appear only as a toast with the exception
                // message.
                Toast.show(screenManager, e.getMessage(), 0);
            }
        }
    }
}
