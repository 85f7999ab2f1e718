package blob.preset;

import blob.af.FileUtils;
import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.storage.AppFolder;

import java.io.File;
import java.io.IOException;

/**
 * Imports presets into the storage, each under the folder of its type: from an unpacked preset
 * package, which holds a preset file, or from a downloaded preset file.
 */
public final class PresetImporter {
    public static final String PRESET_FILE = "preset.json";
    private static final String PRESETS = "presets";

    private final AppFolder storage;

    private PresetImporter(AppFolder storage) {
        this.storage = storage;
    }

    public static PresetImporter from(AppFolder storage) {
        return new PresetImporter(storage);
    }

    public static boolean isPreset(File dir) {
        return new File(dir, PRESET_FILE).isFile();
    }

    public Preset importFrom(File dir) throws IOException {
        File source = new File(dir, PRESET_FILE);
        if (!source.isFile()) {
            throw new IOException("No preset found");
        }
        return store(source, new ConfigFileWriter().read(source));
    }

    /**
     * Stores a downloaded preset and remembers the id of the download in it.
     */
    public PresetResult importPreset(File file, long id) throws IOException {
        ConfigFileWriter io = new ConfigFileWriter();
        ApplicationContext values = io.read(file);
        values.putValue("id", id);
        Preset preset = store(file, values);
        io.write(values, preset.file);
        return new PresetResult(preset.typeName, preset);
    }

    private Preset store(File source, ApplicationContext values) throws IOException {
        String type = values.getString("type", null);
        if (type == null) {
            throw new IOException("Unknown preset type");
        }
        String name = values.getString("name", FileUtils.stripExtension(source.getName()));
        File target = storage.subFolder(PRESETS).subFolder(type).file(name + ".json");
        FileUtils.copyFile(source, target);
        return new Preset(type, name, target);
    }
}
