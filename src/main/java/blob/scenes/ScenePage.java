/*
 * Lists the scene bank in a sortable four-column table and turns taps into scene actions. onShow
 * takes the controller's sceneData and its controlBinder as a CopyModule, builds the list view
 * once and refills it from the store. A tap opens a popup whose listener copies, edits, saves,
 * loads or deletes a scene for which isDefined() is true, or offers New and Paste for any other
 * slot. A long press loads such a scene or saves into the slot directly. Load and delete ask first
 * and are sent only while controller.isRunning() is false, and paste runs on a shared background
 * executor.
 */
package blob.scenes;

import blob.api.ApiException;
import blob.model2.ValueModel;
import blob.copy.CopyModule;
import blob.binding.DerivedBinding;
import blob.ui3.ChoicePopup;
import blob.ui3.MessageDialog;
import blob.effect.Effect;
import blob.executors.BackgroundExecutors;
import blob.app.LauncherScreen;
import blob.layout6.ListBuilder;
import blob.options.Option;
import blob.screen.Screen;
import blob.param.ParamFactory;
import blob.rows.ComparatorProvider;
import blob.rows.Row;
import blob.rows.RowArrayList;
import blob.scenedata.Scene;
import blob.scenedata.SceneStore;
import blob.sceneedit.SceneEditor;
import blob.sceneedit.SceneSaveScreen;
import blob.stage.ScreenManager;
import blob.tableheader.TableHeader;
import blob.table.Column;
import blob.table.SelectionListener;
import blob.table.Table;
import blob.toast.Toast;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.util.Strings;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeoutException;

public final class ScenePage extends Screen implements SelectionListener {
    private SceneListView sceneList;
    /**
     * Replaced on every onShow; the popups, dialogs and save screens read it later, so they rely
     * on onShow having run.
     */
    SceneStore sceneStore;
    /**
     * onShow casts controlBinder to CopyModule, so a controlBinder of another type makes onShow
     * throw ClassCastException.
     */
    CopyModule sceneController;

    public ScenePage(LauncherScreen launcher) {
        super(launcher, 57);
    }

    @Override
    public final void onShow() {
        this.screenManager.setTitle("Scenes");
        this.screenManager.showMessage("");
        this.sceneStore = this.controller.sceneData;
        this.sceneController = (CopyModule) this.controller.controlBinder;
        if (this.sceneList == null) {
            this.sceneList = new SceneListView(this.screenManager, this);
        }

        // Rows are rebuilt from the store on every show, even when the view itself is reused.
        this.sceneList.setScenes(this.sceneStore);
        this.screenManager.activate(this.sceneList);
    }

    @Override
    public final void onClose() {
        // Disposing and clearing the view means the next onShow builds a fresh table.
        if (this.sceneList != null) {
            this.sceneList.dispose();
            this.sceneList = null;
        }
    }

    /**
     * sceneIndex is both the index into bank.scenes and the number shown, as in "Load 3 - Name?".
     * The isRunning check runs when Yes is pressed, not when the dialog opens.
     */
    private void confirmLoad(int sceneIndex) {
        Scene scene = this.sceneStore.bank.scenes.get(sceneIndex);
        MessageDialog dialog;
        (dialog = new MessageDialog(this.screenManager, "Load " + sceneIndex + " - " + scene.name.getValue() + "?"))
                .setTitle("Load Scene");
        dialog.setPositiveButton(
                "Yes",
                (which) -> {
                    if (this.controller.isRunning()) {
                        Toast.show(this.screenManager, "You must be connected to a mixer", 0);
                    } else {
                        this.sceneStore.bank.load(sceneIndex);
                    }
                });
        dialog.setCancelButton("No", null);
        dialog.show();
    }

    @Override
    public final void onItemSelected(int row, Object rowData) {
        Row<Option<Scene>> item = (Row<Option<Scene>>) rowData;
        Scene scene = item.value.value;
        int sceneIndex = item.value.id;
        // Scenes for which isDefined() is true get the full action menu; the others offer New/Paste
        // when the copier supports mode 2, otherwise go straight to saving.
        if (scene.isDefined()) {
            (new ChoicePopup(
                            this.screenManager,
                            sceneIndex + " - " + scene.name.getValue(),
                            new String[] {"Copy", "Edit", "Save", "Load", "Delete"},
                            this.new SceneItemListener(sceneIndex)))
                    .show();
        } else if (this.sceneController.isKind(2)) {
            (new ChoicePopup(
                            this.screenManager,
                            sceneIndex + " - " + scene.name.getValue(),
                            new String[] {"New", "Paste"},
                            this.new SceneCopyListener(sceneIndex)))
                    .show();
        } else {
            (new SceneSaveScreen(this.screenManager, sceneIndex, this.sceneStore)).show();
        }
    }

    @Override
    public final void onItemAction(int column, int row, Object rowData) {
        Row<Option<Scene>> item = (Row<Option<Scene>>) rowData;
    }

    @Override
    public final void onItemLongPress(int row, Object rowData) {
        Row<Option<Scene>> item = (Row<Option<Scene>>) rowData;
        Scene scene = item.value.value;
        int sceneIndex = item.value.id;
        if (scene.isDefined()) {
            this.confirmLoad(sceneIndex);
        } else {
            (new SceneSaveScreen(this.screenManager, sceneIndex, this.sceneStore)).show();
        }
    }

    /**
     * Listener for the popup of a scene for which isDefined() is true; choice is the position in
     * {Copy, Edit, Save, Load, Delete}, and any other value does nothing.
     */
    final class SceneItemListener implements Attachable {
        private final int sceneIndex;

        SceneItemListener(int sceneIndex) {
            this.sceneIndex = sceneIndex;
        }

        @Override
        public final void onClick(int choice) {
            switch (choice) {
                case 0:
                    // Registers this scene with the copy module using kind 2, the same kind
                    // onItemSelected tests with isKind(2) before offering Paste.
                    ScenePage.this.sceneController.setTarget(this.sceneIndex, 2);
                    return;
                case 1:
                    (new SceneEditor(
                                    ScenePage.this.screenManager,
                                    this.sceneIndex,
                                    ScenePage.this.sceneStore))
                            .show();
                    return;
                case 2:
                    (new SceneSaveScreen(
                                    ScenePage.this.screenManager,
                                    this.sceneIndex,
                                    ScenePage.this.sceneStore))
                            .show();
                    return;
                case 3:
                    ScenePage.this.confirmLoad(this.sceneIndex);
                    return;
                case 4:
                    // Like confirmLoad, the name is read when the dialog opens and the isRunning
                    // check runs only on confirmation.
                    Scene scene = ScenePage.this.sceneStore.bank.scenes.get(this.sceneIndex);
                    MessageDialog dialog;
                    (dialog = new MessageDialog(
                                    ScenePage.this.screenManager,
                                    "Delete "
                                            + this.sceneIndex
                                            + " - "
                                            + scene.name.getValue()
                                            + "?"))
                            .setTitle("Delete Scene");
                    dialog.setPositiveButton(
                            "Yes",
                            (which) -> {
                                if (ScenePage.this.controller.isRunning()) {
                                    Toast.show(ScenePage.this.screenManager, "You must be connected to a mixer", 0);
                                } else {
                                    ScenePage.this.sceneStore.bank.delete(this.sceneIndex);
                                }
                            });
                    dialog.setCancelButton("No", null);
                    dialog.show();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Listener for the New/Paste popup of a slot for which isDefined() is false: choice 0 opens
     * the save screen for this index, and any other choice pastes into it.
     */
    final class SceneCopyListener implements Attachable {
        private final int sceneIndex;

        SceneCopyListener(int sceneIndex) {
            this.sceneIndex = sceneIndex;
        }

        @Override
        public final void onClick(int choice) {
            if (choice == 0) {
                (new SceneSaveScreen(
                                ScenePage.this.screenManager,
                                this.sceneIndex,
                                ScenePage.this.sceneStore))
                        .show();
            } else {
                // The paste runs off the calling thread. A TimeoutException shows a toast, and an
                // ApiException is rethrown as a RuntimeException from inside the submitted task.
                BackgroundExecutors.shared.executor().submit(
                                () -> {
                                    try {
                                        ScenePage.this.sceneController.copySelected(this.sceneIndex);
                                    } catch (TimeoutException e) {
                                        Toast.show(ScenePage.this.screenManager, "Tiemout while copying scene", 0);
                                    } catch (ApiException e) {
                                        throw new RuntimeException(e);
                                    }
                                });
            }
        }
    }

    /**
     * A header and a sortable table with one row per scene; the page is the table's listener, so
     * selections and long presses reach ScenePage.
     */
    static final class SceneListView extends Effect {
        private final Table<Row<Option<Scene>>> table;
        private final TableHeader header;

        SceneListView(ScreenManager screenManager, ScenePage page) {
            super(screenManager);
            this.table = new Table<>(this.context);
            this.header = new TableHeader(this.context);
            this.table.sortable = true;
            this.table.listener = page;
            // The four column weights add up to 1.0 (0.1 + 0.2 + 0.4 + 0.3).
            this.table.setColumns(new Column[] {
                new Column("Nr", true, 0.1F),
                new Column("Name", true, 0.2F),
                new Column("Description", true, 0.4F),
                new Column("Scene Safes", true, 0.3F)
            });
            // the number column sorts numerically, the others use the table's default order
            this.table.comparatorFactory = new ComparatorProvider<Row<Option<Scene>>>() {
                @Override
                public final Comparator<Row<Option<Scene>>> getComparator(int column, boolean ascending) {
                    // Column 0 holds the index as text, so it is parsed to int: 2, 10 and 9 sort
                    // as 2, 9, 10 instead of the string order 10, 2, 9.
                    if (column == 0) {
                        return (left, right) -> Integer.compare(
                                Integer.parseInt(left.cells[0].getValue()),
                                Integer.parseInt(right.cells[0].getValue()));
                    }
                    return SceneListView.this.table.getComparator(column, ascending);
                }
            };
            this.addChild(this.header);
            this.addChild(this.table);
        }

        /**
         * Builds one row per scene in store order, so row i starts out holding scene i with Option
         * id i.
         */
        public final void setScenes(SceneStore sceneStore) {
            RowArrayList<Option<Scene>> rows = new RowArrayList<>();

            for (int i = 0; i < sceneStore.bank.scenes.size(); ++i) {
                Scene scene = sceneStore.bank.scenes.get(i);
                Row<Option<Scene>> row;
                (row = new Row<Option<Scene>>()).value = Option.of(scene, i);
                // The name and description cells are the scene's own models, the number is a
                // constant string, and the safes cell is computed from flags.
                row.cells = new ValueModel[] {
                    ParamFactory.constant(String.valueOf(i)),
                    scene.name,
                    scene.description,
                    new SceneFlagsCell(scene.flags, scene)
                };
                rows.add(row);
            }

            this.table.setRows(rows);
            // Selects the row whose Option id equals the bank's selection value.
            this.table.selectWhere(
                    sceneStore.bank.selection.value,
                    (sceneContainer, index) -> {
                        return ((Option) sceneContainer.value).id == index;
                    });
            this.header.setSource(sceneStore.bank);
        }

        @Override
        public final void onBoundsChanged() {
            ListBuilder pageBuilder;
            (pageBuilder = new ListBuilder(2, Dimens.padding))
                    .sizeMode = 1;
            pageBuilder.addChild(this.header);
            this.table.setSize(-1.0F, -1.0F);
            pageBuilder.addChild(this.table);
            pageBuilder.getLayout();
            pageBuilder.layout(this.boundsX, this.boundsY, this.boundsWidth, this.boundsHeight);
        }
    }

    /**
     * Table cell for the flags model that presents the scene's bitmask as names joined with "|".
     */
    static final class SceneFlagsCell extends DerivedBinding {
        private final Scene scene;

        public SceneFlagsCell(ValueModel<Integer> flags, Scene scene) {
            super(flags);
            this.scene = scene;
        }

        @Override
        public final Object getValue() {
            Scene scene = this.scene;
            List<String> names = new ArrayList<>();
            int mask = scene.flags.getValue().intValue();

            for (int i = 0; i < Scene.FLAG_NAMES.length; ++i) {
                if ((mask >> i & 1) == 1) {
                    names.add(Scene.FLAG_NAMES[i]);
                }
            }

            return names.isEmpty() ? "" : Strings.join("|", names);
        }

        @Override
        public final void update(Object newValue, Object oldValue) {
            String value = (String) newValue;
        }
    }
}
