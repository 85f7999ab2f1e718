package blob.settings;

import blob.af.FileUtils;
import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.edit.EditContext;
import blob.naming.NameExistsException;
import blob.settings7.GlobalSettings;
import blob.storage.AppFolder;
import blob.validate.NameField;
import blob.validate.Validator;

import java.io.File;
import java.io.IOException;

/**
 * Imports an unpacked settings package into the presets of a profile: its info file names the
 * settings and the console model and is kept with them, under the name they are imported as.
 */
public final class SettingsPackageImporter {
    public static final String INFO_FILE = "info.json";
    private static final String PRESETS = "presets";

    public final AppFolder folder;
    public final GlobalSettings globalSettings;
    public final EditContext project;
    private String name;

    public SettingsPackageImporter(AppFolder folder, GlobalSettings globalSettings, EditContext project) {
        this.folder = folder;
        this.globalSettings = globalSettings;
        this.project = project;
    }

    public static Validator[] nameValidators() {
        return new Validator[] {new NameField()};
    }

    public final ImportResult readInfo(AppFolder unpacked) throws IOException {
        File info = unpacked.file(INFO_FILE);
        if (!info.isFile()) {
            throw new IOException("No settings found");
        }
        ApplicationContext values = new ConfigFileWriter().read(info);
        return new ImportResult(values.getString("name", unpacked.dir.getName()), values.getInt("modelId", -1));
    }

    /**
     * Sets the name that {@link #importAll} imports under instead of the package's own; the name is
     * kept even when settings of that name exist, which is reported when {@code checkExisting} is set.
     */
    public final void importAs(AppFolder unpacked, String name, boolean checkExisting) throws IOException, NameExistsException {
        this.name = name;
        if (checkExisting && target(name).exists()) {
            throw new NameExistsException("Settings " + name + " already exist");
        }
    }

    /**
     * Copies the package into the presets; existing settings of the same name are replaced only
     * with {@code replace}.
     */
    public final ImportResult importAll(AppFolder unpacked, boolean replace) throws IOException, NameExistsException {
        ImportResult info = readInfo(unpacked);
        String targetName = name != null ? name : info.name;
        File target = target(targetName);
        if (target.exists()) {
            if (!replace) {
                throw new NameExistsException("Settings " + targetName + " already exist");
            }
            if (!FileUtils.deleteRecursively(target)) {
                throw new IOException("Could not replace " + targetName);
            }
        }
        if (!target.mkdirs()) {
            throw new IOException("Could not create folder: " + target.getAbsolutePath());
        }
        FileUtils.copyDirectory(unpacked.dir, target, true);
        ApplicationContext values = new ConfigFileWriter().read(new File(target, INFO_FILE));
        values.putString("name", targetName);
        new ConfigFileWriter().write(values, new File(target, INFO_FILE));
        return new ImportResult(targetName, info.modelId);
    }

    private File target(String name) {
        return new File(folder.file(PRESETS), name);
    }
}
