/*
 * Lists the scenes in the profile folder's scene store in a sortable table, and lets the user
 * save, load, rename and delete them. onShow opens the store and activates a SceneList at once. It
 * then fills the shared scenes list on a background executor and posts refreshScenes to the main
 * handler to rebuild the table rows. The popup actions change the store and the scenes list and
 * call refreshScenes again. Loading asks for confirmation first, then hands a SceneLoadTask to a
 * TaskRunner, which writes the stored values back onto the models collected from the controller.
 * The "New" menu item only shows a deprecation notice, and its Ok button opens a RemapScene.
 */
package blob.cuelist;

import blob.app.App;
import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.config.ConfigList;
import blob.config.ConversionException;
import blob.context.Context;
import blob.effect.Effect;
import blob.executors.BackgroundExecutors;
import blob.input.NameFilter;
import blob.act.TextLabel;
import blob.app.LauncherScreen;
import blob.layout6.DockLayout;
import blob.stage.ScreenManager;
import blob.menu.Handles;
import blob.model2.ValueModel;
import blob.scene2.LayoutNode;
import blob.toast.Toast;
import blob.remap.RemapScene;
import blob.rows.Row;
import blob.rows.RowArrayList;
import blob.scene.ValueKey;
import blob.scene.Restorer;
import blob.scene.SceneCollector;
import blob.scene.SceneInfo;
import blob.scene.SceneStore;
import blob.scene.Session;
import blob.screens.Page;
import blob.storage.StorageException;
import blob.storage.StorageManager;
import blob.table.Column;
import blob.table.SelectionListener;
import blob.table.SortableTable;
import blob.table.Table;
import blob.tasks.TaskRunner;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.ui3.ChoicePopup;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBuilder;
import blob.ui3.TextPopup;
import blob.widget.Widget;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public final class OfflineScenes extends Page implements SelectionListener {
    private SceneStore store;
    /**
     * Shared by the background loader, the menu actions and refreshScenes, and used as the only
     * source the table rows are rebuilt from.
     */
    private final List<SceneInfo> scenes = new ArrayList<>();
    private SceneList sceneList;

    public OfflineScenes(LauncherScreen parent) {
        super(parent, 35);
    }

    @Override
    public void onShow() {
        screenManager.setTitle("Offline Scenes");
        screenManager.showMessage(null);

        try {
            // requireReady throws StorageException when the profile folder can't be used; the
            // message is shown as a toast and the page navigates back before any list is built.
            store = new SceneStore(StorageManager.requireReady(app.storage.profileFolder));
        } catch (StorageException e) {
            Toast.show(screenManager, e.getMessage(), 0);
            screenManager.navigateBack();
            return;
        }

        sceneList = new SceneList(screenManager);

        // The store is read off the main thread, and refreshScenes is posted back to the main
        // handler. Until then the activated list shows its loading label.
        BackgroundExecutors.background.executor().submit(() -> {
            scenes.clear();
            scenes.addAll(store.list());
            BackgroundExecutors.mainHandler.post(this::refreshScenes);
        });
        screenManager.activate(sceneList);
    }

    /**
     * Updates the scene table in accordance to the scenes list.
     */
    private void refreshScenes() {
        List<SceneInfo> items = scenes;
        // onClose sets sceneList to null, so a load that finishes after the page has closed is
        // dropped here.
        if (sceneList == null)
            return;

        DateFormat format;
        SceneList sceneList;
        (sceneList = this.sceneList).dispose();
        sceneList.loadingLabel.setVisible(false);
        // Registering the page as listener sends row taps to onItemSelected and long presses to
        // onItemLongPress.
        sceneList.sceneTable.listener = this;

        RowArrayList<SceneInfo> rows = new RowArrayList<>();
        format = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        for (SceneInfo info : items) {
            // A time of zero leaves the Edited cell empty; any other value is formatted as a short
            // date in the default locale.
            rows.addRow(info, info.name, info.time == 0
                    ? "" : format.format(info.time));
        }
        sceneList.sceneTable.setRows(rows);

        // The layout is only recomputed once the table has received bounds; before its first
        // layout there is nothing to reposition.
        if (sceneList.sceneTable.boundsWidth > 0)
            sceneList.onBoundsChanged();
    }

    @Override
    public void onClose() {
        if (sceneList != null) {
            sceneList.dispose();
            sceneList = null;
        }
    }

    @Override
    public void buildMenu(Handles handles) {
        // The id 1 matches the only case in handleAction.
        handles.addItem(1, "New", "new", 0);
    }

    @Override
    public boolean handleAction(int id, Widget view) {
        switch (id) {
            case 1:
                new MessageDialog(screenManager, "Offline scenes are deprecated, please use MS Scenes instead!")
                        .setPositiveButton("Ok", e -> {
                            try {
                                RemapScene.SceneHost host = new RemapScene.SceneHost(app.storage,
                                        controller);
                                RemapScene scene = new RemapScene(screenManager, controller, host);
                                scene.show();
                            } catch (IOException err) {
                                // the remap dialog is simply not shown
                            }
                        })
                        .show();
                return true;

            default:
                // Any other id is also reported as handled.
                return true;
        }
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public void onItemSelected(int id, Object param) {
        // Table rows carry the SceneInfo as their value. The popup's option order (Save, Load,
        // Rename, Delete) gives the indices 0 to 3 that SceneMenuListener.onClick switches on.
        Row<SceneInfo> row = (Row<SceneInfo>) param;
        SceneInfo scene = row.value;
        new ChoicePopup(screenManager, "Scene " + scene.name,
                new String[]{"Save", "Load", "Rename", "Delete"},
                new SceneMenuListener(scene))
            .show();
    }

    @Override
    public void onItemAction(int id, int i, Object param) {
        Row<SceneInfo> row = (Row<SceneInfo>) param;
    }

    @Override
    public void onItemLongPress(int id, Object param) {
        // A long press skips the choice popup and goes straight to the load confirmation.
        Row<SceneInfo> row = (Row<SceneInfo>) param;
        loadScene(row.value);
    }

    /**
     * Maps the choice popup's index to the four actions for one scene.
     */
    final class SceneMenuListener implements Attachable {

        private final SceneInfo scene;

        SceneMenuListener(SceneInfo scene) {
            this.scene = scene;
        }

        @Override
        public void onClick(int i) {
            switch (i) {
                case 0: // Save
                {
                    PopupBuilder popup;
                    (popup = new PopupBuilder(screenManager, screenManager.game.appBridge))
                            .setFilter(new NameFilter());
                    // Entered names pass through NameFilter and are capped at 20 characters.
                    popup.setMaxLength(20);
                    popup.title = "Overwrite " + scene.name + "?";
                    popup.message = scene.name;
                    popup.buttonLabel = "Save";
                    popup.open(s -> {
                        // Create a popup to indicate the save progress...
                        TextPopup k = new TextPopup(screenManager);
                        k.setTitle("Saving...");
                        k.setLabel("Saving scene");
                        k.setEnabled(false);
                        k.setSelected(true);
                        k.show();

                        // The save runs on the background executor. The progress popup is hidden
                        // after every attempt, whether it stored a scene, returned null or failed
                        // with an IOException.
                        BackgroundExecutors.background.executor().submit(() -> {
                            try {
                                SceneInfo saved;
                                // store.save stores the controller's current state under the
                                // entered name. A null result leaves the scene list unchanged.
                                if ((saved = store.save(controller, s)) != null) {
                                    scenes.add(saved);
                                    refreshScenes();
                                }
                            } catch (IOException e) {
                                Toast.show(screenManager,
                                        "Could not save scene: "
                                                + e.getMessage(),
                                        0);
                            }
                            k.hide();
                        });
                        return true;
                    });
                    return;
                }
                case 1: // Load
                    loadScene(scene);
                    return;
                case 2: // Rename
                {
                    PopupBuilder popup;
                    (popup = new PopupBuilder(screenManager, screenManager.game.appBridge))
                            .setFilter(new NameFilter());
                    popup.setMaxLength(20);
                    popup.title = "Rename " + scene.name;
                    popup.detail = "Enter the new name";
                    popup.message = scene.name;
                    popup.buttonLabel = "Ok";
                    popup.open(name -> {
                        // An existing file for the new name triggers an overwrite prompt;
                        // answering Yes calls renameScene, which deletes that file first.
                        if (store.fileFor(name).exists()) {
                            Attachable l = which -> renameScene(scene, name);
                            MessageDialog f;
                            (f = new MessageDialog(screenManager))
                                    .setTitle("Overwrite?");
                            f.setMessage(
                                    "A scene with this name does already exists. Overwrite?");
                            f.setCancelButton("No", null);
                            f.setPositiveButton("Yes", l);
                            f.show();
                        } else
                            renameScene(scene, name);
                        return true;
                    });
                    return;
                }
                case 3: // Delete
                {
                    MessageDialog f;
                    (f = new MessageDialog(screenManager)).setTitle("Delete Scene");
                    f.setMessage("Delete " + scene.name + "?");
                    f.setPositiveButton("Yes", e -> {
                        SceneInfo info = scene;
                        File file;
                        // The file is only deleted if it exists, but the entry is removed from the
                        // list and the table rebuilt in both cases.
                        if ((file = store.fileOf(info)).exists())
                            file.delete();
                        scenes.remove(info);
                        refreshScenes();
                    });
                    f.setCancelButton("No", null);
                    f.show();
                    return;
                }
                default:
            }
        }
    }

    /**
     * Asks for confirmation, then runs a SceneLoadTask with a fresh Restorer through a TaskRunner
     * bound to the controller. The Restorer carries the progress counters as well as the filter,
     * namer, lock and applier that the task uses.
     */
    private void loadScene(SceneInfo scene) {
        MessageDialog dialog;
        (dialog = new MessageDialog(screenManager)).setTitle("Load Scene");
        dialog.setMessage("Load " + scene.name + "?");
        dialog.setPositiveButton("Yes", event -> {
            SceneInfo t = scene;
            Restorer l = new Restorer();
            new TaskRunner(controller, screenManager)
                    .run(new SceneLoadTask(l, store, t));
        });
        dialog.setCancelButton("No", null);
        dialog.show();
    }

    private void renameScene(SceneInfo scene, String name) {
        // Runs on the background executor, and any IOException along the way ends in a "Renaming
        // failed" toast.
        BackgroundExecutors.background.executor().submit(() -> {
            try {
                SceneStore store = OfflineScenes.this.store;
                String n = name;
                SceneInfo s = scene;

                // Copy the scene under the new name...
                File old = store.fileOf(s), file;
                // A different file already holding the new name is deleted first. isSameFile keeps
                // the scene's own file from being deleted when the new name resolves to the same
                // path.
                if ((file = store.fileFor(n)).exists() && !Files.isSameFile(file.toPath(), old.toPath()) && !file.delete())
                    throw new IOException("Could not delete old file");

                ApplicationContext context;
                (context = new ConfigFileWriter().read(old))
                        .put("name", n);
                // renameTo reports failure only through its return value, so the failure is turned
                // into an IOException here.
                if (!old.renameTo(file))
                    throw new IOException("Could not rename file");
                new ConfigFileWriter().write(context, file);

                // Replace the name and location in the scene list...
                s.name = n;
                s.fileName = file.getName();
                // After an overwrite, the list may still hold the scene that used to live at the
                // target file. Every other entry with the same file name is dropped so only s
                // remains for that file.
                scenes.removeIf(other -> other != s && other.fileName.equals(s.fileName));
                refreshScenes();
            } catch (IOException e) {
                Toast.show(screenManager, "Renaming failed: "
                        + e.getMessage(), 1);
            }
        });
    }

    /**
     * Panel with a warning-tinted deprecation note above the scene table, and a loading label laid
     * over its whole bounds.
     */
    static final class SceneList extends Effect {
        private final TextLabel deprecatedNote = new TextLabel(context, "Offline scenes are deprecated, please use MS Scenes instead.");
        final TextLabel loadingLabel = new TextLabel(context, "Loading...");

        final Table<Row<SceneInfo>> sceneTable = new SortableTable<>(context);

        SceneList(ScreenManager manager) {
            super(manager);

            deprecatedNote.setTintPacked(new Context(context).theme.warningColor.resolve());
            addChild(deprecatedNote);

            sceneTable.setColumns(new Column[] {
                    new Column("Name", true, 4f),
                    new Column("Edited", true, 1f),
            });
            // Column 0 (Name) uses the table's own comparator. Any other column (Edited) compares
            // the raw time values, so dates sort by time and not by their formatted text.
            sceneTable.comparatorFactory = (column, descending) -> column == 0
                    ? sceneTable.getComparator(column, descending)
                    : ((left, right) -> Long.compare(left.value.time,
                            right.value.time));
            addChild(sceneTable);
            addChild(loadingLabel);

        }

        @Override
        public void onBoundsChanged() {
            // The loading label takes the full bounds, while the dock puts the note at the top and
            // gives the table the remaining centre, spaced by Dimens.spacing.
            loadingLabel.setBounds(boundsX, boundsY, boundsWidth, boundsHeight);

            LayoutNode layout;
            DockLayout dock;
            (dock = new DockLayout(Dimens.spacing)).setTop(deprecatedNote);
            dock.center = sceneTable;

            layout = dock.getLayout();
            layout.layout(boundsX, boundsY, boundsWidth, boundsHeight);
        }
    }

    /**
     * Task which loads an offline scene into the channel controller.
     */
    public final class SceneLoadTask implements Session {

        private final SceneInfo scene;
        private final SceneStore store;
        private final Restorer progress;

        SceneLoadTask(Restorer progress, SceneStore store, SceneInfo scene) {
            this.progress = progress;
            this.scene = scene;
            this.store = store;
        }

        @Override
        public void close() throws IOException, TimeoutException {
            ApplicationContext data = store.load(this.scene);
            List<TimeoutException> errors = new ArrayList<>();
            progress.cancelled = false;

            // Read the stored key/value pairs...
            Map<String, Object> values = new HashMap<>();
            ConfigList entries;
            int count = (entries = data.getList("values")).size();
            for (int i = 0; i < count; i++) {
                ApplicationContext entry;
                // Each entry keeps its name under "k" and a list "v" whose first item is the
                // value; when a name appears twice, the later entry's value wins.
                values.put((entry = entries.getContext(i)).getString("k", null), entry.getList("v").items.get(0));
            }
            progress.total = values.size();
            // With no stored values the method returns before either pass, so the listener is
            // never called.
            if (progress.total == 0)
                return;

            progress.restoredCount = 0;
            progress.percent = 0;
            // Two passes, each one accounts for half of the progress.
            for (int pass = 0; pass < 2; pass++) {
                // The collected map is nested: the value of each entry is itself a map, whose
                // values are ValueKeys holding the model in first.
                Iterator iterator = SceneCollector.collect(controller, progress.filter).entrySet().iterator();
                while (iterator.hasNext()) {
                    for (ValueKey collected : (Collection<ValueKey>) ((Map) ((Map.Entry) iterator.next())
                            .getValue()).values()) {
                        ValueModel model = (ValueModel) collected.first;
                        // Matched values are removed from the map. A name already applied in the
                        // first pass therefore yields null in the second, and that model is
                        // skipped there but still counted.
                        Object value = values.remove(progress.namer.nameOf(collected));
                        apply:
                        try {
                            if (value != null) {
                                Class from = value.getClass();
                                Class to = model.getValue().getClass();
                                if (from == Long.class && to == Integer.class)
                                    value = ((Long) value).intValue();
                                // A value whose class already matches the model's, or a Float
                                // value for an Integer model, is applied without conversion. Any
                                // other mismatch goes through the lock's converter, and a
                                // ConversionException skips that model without recording an error.
                                if (from != to && (to != Integer.class || from != Float.class)) {
                                    try {
                                        value = progress.lock.convert(value, value.getClass(),
                                                model.getValue().getClass());
                                    } catch (ConversionException e) {
                                        break apply;
                                    }
                                }
                                progress.applier.apply(model, value);
                            }
                        } catch (TimeoutException e) {
                            errors.add(e);
                        }

                        // Counted whether or not a value was applied.
                        progress.restoredCount++;
                        int percent;
                        // Each model adds 50 / total percent, so one pass over as many models as
                        // stored values reaches 50. Example: with 4 values, the third model gives
                        // 3 * 50 / 4 = 37. The listener fires only when the integer percent
                        // changes, and Math.min holds it at 100 when more models than values are
                        // collected.
                        if ((percent = Math.min(progress.restoredCount * 50 / progress.total, 100)) != progress.percent) {
                            if (progress.listener != null)
                                progress.listener.accept(percent);
                            progress.percent = percent;
                        }
                    }
                }
            }

            if (!errors.isEmpty()) {
                // A single timeout is rethrown as it is; several are combined into one
                // TimeoutException with a message from Restorer.describeFailures.
                if (errors.size() == 1)
                    throw errors.get(0);
                throw new TimeoutException(Restorer.describeFailures(errors));
            }
        }

        @Override
        public Restorer restorer() {
            return progress;
        }
    }
}
