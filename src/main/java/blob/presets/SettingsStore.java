package blob.presets;

import blob.af.FileUtils;
import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.connection.ConnectedMixer;
import blob.errors.LoadException;
import blob.scopes.SaveException;
import blob.scopes.ScopeLayer;
import blob.scopes.SettingsListener;
import blob.session.Session;
import blob.settings.SettingsPackageImporter;
import blob.snapshots.SettingsLoader;
import blob.snapshots.Snapshot;
import blob.storage.AppFolder;
import blob.storage.Persistable;
import blob.storage.StorageException;
import blob.text.LengthValidator;
import blob.validation.TextValidator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The named user settings of a profile folder, each a folder under "presets" that holds the files
 * of the session parts saved into it and an info file with its name, console model and device.
 * The layers (scopes) are the parts registered with the session's settings loader.
 */
public class SettingsStore {
    private static final String PRESETS = "presets";

    public final Session session;
    public final Map<Integer, ScopeLayer> scopes = new LinkedHashMap<>();
    /**
     * Layers whose files a scoped delete keeps.
     */
    public final Set<Integer> fixedScopes = new HashSet<>();
    /**
     * Null when storage was not ready.
     */
    private final AppFolder folder;
    private final SettingsLoader loader;
    private SettingsListener listener;

    public SettingsStore(SettingsLoader loader) {
        this.loader = loader;
        this.folder = loader.folder;
        this.session = new Session(loader.context.presetName, loader.folder);
    }

    /**
     * The settings of another profile folder, with the layers and session of the given store.
     */
    public SettingsStore(AppFolder folder, SettingsStore base) {
        this.loader = base.loader;
        this.folder = folder;
        this.session = base.session;
        this.fixedScopes.addAll(base.fixedScopes);
    }

    public static TextValidator[] nameValidators() {
        return new TextValidator[] {new LengthValidator(40)};
    }

    public static void deleteFolder(File dir) throws IOException {
        if (!FileUtils.deleteRecursively(dir)) {
            throw new IOException("Could not delete " + dir.getName());
        }
    }

    public final void setListener(SettingsListener listener) {
        this.listener = listener;
    }

    /**
     * One layer for each part registered with the session, in load order.
     */
    public final List<ScopeLayer> layers() {
        scopes.clear();
        for (Persistable item : loader.items()) {
            scopes.put(item.getKey(), new ScopeLayer(item.getKey(), item.getDescriptor().name, false, item.getFileNames()));
        }
        return new ArrayList<>(scopes.values());
    }

    public final File folderFor(String name) throws IOException {
        if (folder == null) {
            throw new IOException("Storage not ready");
        }
        return new File(folder.file(PRESETS), name);
    }

    /**
     * The stored settings, by folder name; a folder without an info file is named after itself.
     */
    public final List<SettingsEntry> entries() throws StorageException {
        if (folder == null) {
            throw new StorageException("Storage not ready");
        }
        List<SettingsEntry> entries = new ArrayList<>();
        File[] dirs = folder.file(PRESETS).listFiles(File::isDirectory);
        if (dirs == null) {
            return entries;
        }
        Arrays.sort(dirs);
        if (scopes.isEmpty()) {
            layers();
        }
        for (File dir : dirs) {
            ApplicationContext info;
            try {
                info = readInfo(dir);
            } catch (IOException e) {
                throw new StorageException("Could not read " + dir.getName() + ": " + e.getMessage());
            }
            Set<Integer> contained = new HashSet<>();
            for (ScopeLayer layer : scopes.values()) {
                for (String fileName : layer.fileNames()) {
                    if (new File(dir, fileName).exists()) {
                        contained.add(layer.id);
                    }
                }
            }
            long modified = info.getLong("modified");
            entries.add(new SettingsEntry(info.getString("name", dir.getName()),
                    modified != 0 ? modified : dir.lastModified() / 1000L,
                    info.getInt("modelId", -1), info.getString("device", ""), contained, new AppFolder(dir)));
        }
        return entries;
    }

    /**
     * Saves the session's parts under the name: only the layers in scope when {@code scoped},
     * every part otherwise; the saved settings become the current ones with {@code markCurrent}.
     */
    public final void save(String name, List<Integer> scopeIds, ConnectedMixer mixer, boolean scoped, boolean markCurrent) throws IOException, SaveException {
        if (folder == null) {
            throw new SaveException("Storage not ready");
        }
        File dir = folderFor(name);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new SaveException("Could not create folder: " + dir.getAbsolutePath());
        }
        for (Persistable item : loader.items()) {
            if (scoped && !scopeIds.contains(item.getKey())) {
                continue;
            }
            SettingsLoader.saveItem(item, dir);
        }
        ApplicationContext info = readInfo(dir);
        info.putString("name", name);
        info.putLong("modified", System.currentTimeMillis() / 1000L);
        if (mixer != null) {
            info.putInt("modelId", mixer.device.typeId());
            info.putString("device", mixer.name);
        }
        new ConfigFileWriter().write(info, new File(dir, SettingsPackageImporter.INFO_FILE));
        if (markCurrent) {
            session.currentName.set(name, this);
        }
        notifyChanged();
    }

    /**
     * Loads the layers in scope from the stored settings; a layer without a file there is
     * cleared.
     */
    public final void load(SettingsEntry entry, List<Integer> scopeIds, boolean markCurrent) throws IOException, LoadException {
        loader.restoreSnapshot(new Snapshot(entry.name, entry.folder.dir, false), scopeIds, true);
        if (markCurrent) {
            session.currentName.set(entry.name, this);
        }
    }

    /**
     * Changes the name kept in the folder's info file; the folder itself keeps its name.
     */
    public final void setName(AppFolder settings, String name, boolean markCurrent) throws IOException, SaveException {
        if (!settings.isReady()) {
            throw new SaveException("Settings not found");
        }
        ApplicationContext info = readInfo(settings.dir);
        info.putString("name", name);
        new ConfigFileWriter().write(info, settings.file(SettingsPackageImporter.INFO_FILE));
        if (markCurrent) {
            session.currentName.set(name, this);
        }
    }

    private static ApplicationContext readInfo(File dir) throws IOException {
        File file = new File(dir, SettingsPackageImporter.INFO_FILE);
        return file.isFile() ? new ConfigFileWriter().read(file) : new ApplicationContext();
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onSettingsChanged();
        }
    }
}
