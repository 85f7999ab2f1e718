package blob.snapshots;

import blob.af.FileUtils;
import blob.edit.EditContext;
import blob.errors.LoadException;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.scene.SceneData;
import blob.settings7.GlobalSettings;
import blob.storage.AppFolder;
import blob.storage.Persistable;
import blob.store.PersistException;
import blob.util.Strings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Saves the registered parts of a session into the profile folder and loads them back: the last
 * state under "autosave", named presets under "presets" and snapshots under "snapshots".
 */
public final class SettingsLoader {
    private static final String AUTOSAVE = "autosave";
    private static final String PRESETS = "presets";
    private static final String SNAPSHOTS = "snapshots";
    private static final String SCENE = "scene";

    /**
     * Null when storage was not ready; then nothing can be saved or loaded from the profile.
     */
    public final AppFolder folder;
    public final GlobalSettings globalSettings;
    public final EditContext project;
    public final Context context;
    private final List<Persistable> items = new ArrayList<>();
    private final Set<Integer> excluded = new HashSet<>();

    /**
     * The name of the preset last loaded, kept in the project's properties.
     */
    public static final class Context {
        public final ValueModel<String> presetName;

        Context(EditContext project) {
            presetName = ParamFactory.create(null, "preset", project.properties.getString("preset", null), null);
            presetName.addListener((value, source) -> project.properties.put("preset", value));
        }
    }

    public SettingsLoader(AppFolder folder, GlobalSettings globalSettings, EditContext project) {
        this.folder = folder;
        this.globalSettings = globalSettings;
        this.project = project;
        this.context = new Context(project);
    }

    public synchronized void register(Persistable item) {
        if (items.contains(item)) {
            return;
        }
        items.add(item);
        items.sort(Comparator.comparingInt(Persistable::getOrder));
    }

    public synchronized void unregister(Persistable item) {
        items.remove(item);
    }

    /**
     * The registered parts, in load order.
     */
    public synchronized List<Persistable> items() {
        return new ArrayList<>(items);
    }

    public synchronized void excludeFromAutosave(int key) {
        excluded.add(key);
    }

    public synchronized void excludeAllFromAutosave() {
        for (Persistable item : items) {
            excluded.add(item.getKey());
        }
    }

    /**
     * Writes every part not excluded from autosave, and the scene, into the autosave folder.
     */
    public synchronized void save(SceneData scene) throws PersistException, IOException {
        AppFolder dir = requireFolder().subFolder(AUTOSAVE);
        for (Persistable item : items) {
            if (!excluded.contains(item.getKey())) {
                saveItem(item, dir.dir);
            }
        }
        if (scene != null) {
            scene.save(dir, SCENE);
        }
    }

    /**
     * Loads the autosaved parts; false when there is no autosave to load, or when autosave is off
     * and the preset loaded last is to be recalled instead.
     */
    public synchronized boolean restoreLast(LoadListener listener) throws IOException, LoadException {
        if (folder == null || !globalSettings.userAppSettings.isAutosaveDue() && !Strings.isEmpty(context.presetName.getValue())) {
            return false;
        }
        File dir = folder.file(AUTOSAVE);
        String[] files = dir.list();
        if (files == null || files.length == 0) {
            return false;
        }
        loadFrom(dir, listener, null);
        return true;
    }

    public synchronized void load(String name, LoadListener listener) throws IOException, LoadException {
        if (folder == null) {
            throw new FileNotFoundException(name);
        }
        File dir = new File(folder.file(PRESETS), name);
        if (!dir.isDirectory()) {
            throw new FileNotFoundException(dir.getPath());
        }
        loadFrom(dir, listener, null);
    }

    /**
     * Saves the parts with the given keys, and the scene when withScene is set; a temporary
     * snapshot goes to a temporary folder instead of the profile.
     */
    public synchronized Snapshot createSnapshot(String name, List<Integer> keys, SceneData scene, boolean temporary, boolean withScene) throws PersistException, IOException {
        File dir;
        if (temporary) {
            dir = Files.createTempDirectory(name).toFile();
        } else {
            dir = requireFolder().subFolder(SNAPSHOTS).subFolder(name).dir;
        }
        for (Persistable item : items) {
            if (keys.contains(item.getKey())) {
                saveItem(item, dir);
            }
        }
        if (withScene && scene != null) {
            scene.save(new AppFolder(dir), SCENE);
        }
        return new Snapshot(name, dir, temporary);
    }

    /**
     * Loads the parts with the given keys from the snapshot; a temporary snapshot is deleted
     * afterwards unless keep is set.
     */
    public synchronized void restoreSnapshot(Snapshot snapshot, List<Integer> keys, boolean keep) throws IOException, LoadException {
        if (!snapshot.dir.isDirectory()) {
            throw new FileNotFoundException(snapshot.dir.getPath());
        }
        try {
            loadFrom(snapshot.dir, null, keys);
        } finally {
            if (snapshot.temporary && !keep) {
                FileUtils.deleteRecursively(snapshot.dir);
            }
        }
    }

    private AppFolder requireFolder() throws PersistException {
        if (folder == null) {
            throw new PersistException("Storage not ready");
        }
        return folder;
    }

    /**
     * Writes the part into the folder under its first file name; a part without content leaves
     * its file empty, which its load reads as nothing held.
     */
    public static void saveItem(Persistable item, File dir) throws IOException {
        File file = new File(dir, item.getFileNames()[0]);
        if (item.hasContent()) {
            try {
                item.save(file);
            } catch (UncheckedIOException e) {
                // The mixes, the macros and the RF devices throw a failed write unchecked; the
                // autosave's callers take it as an IOException.
                throw e.getCause();
            }
        } else {
            Files.write(file.toPath(), new byte[0]);
        }
    }

    /**
     * A part without a file in the folder is cleared; parts that fail are collected and thrown
     * together after the others have loaded.
     */
    private void loadFrom(File dir, LoadListener listener, List<Integer> keys) throws LoadException {
        List<LoadException.Failure> failures = new ArrayList<>();
        for (Persistable item : new ArrayList<>(items)) {
            if (keys != null && !keys.contains(item.getKey())) {
                continue;
            }
            File file = null;
            for (String fileName : item.getFileNames()) {
                File candidate = new File(dir, fileName);
                if (candidate.exists()) {
                    file = candidate;
                    break;
                }
            }
            try {
                if (file == null) {
                    item.clear();
                } else {
                    item.load(file);
                }
            } catch (IOException | RuntimeException e) {
                failures.add(new LoadException.Failure(item, e));
                continue;
            }
            if (listener != null && item instanceof ItemFinder) {
                listener.onChanged((ItemFinder) item);
            }
        }
        if (!failures.isEmpty()) {
            throw new LoadException(failures);
        }
    }
}
