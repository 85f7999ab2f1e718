/*
 * Manages one bank of 100 scenes for a mixer and turns library actions into commands dispatched
 * through the render context. SceneBank binds four parameters per scene slot and issues store,
 * recall, load and delete requests keyed by a bank letter plus scene number. SceneController keeps
 * the bank's selected scene in step with the "Setup/Scene/LastScene" string. getComponent hands
 * out that single bank whatever index is asked for.
 */
package blob.scene3;

import blob.model2.ValueModel;
import blob.collections.ObservableList;
import blob.commands.FileRequest;
import blob.commands.SceneCommand;
import blob.commands.SceneRequest;
import blob.mixer20.ChannelController;
import blob.util.ValueFormat;
import blob.handler2.HandlerRegistry;
import blob.library.Library;
import blob.library.LibraryEntry;
import blob.library.LibraryItem;
import blob.scenes.LibraryManager;
import blob.mixer17.Mixer;
import blob.param.ParamFactory;
import blob.paths.ParamPaths;
import blob.validate.MaxLengthValidator;
import blob.validation.TextValidator;
import blob.validate.Validator;

public final class SceneController extends LibraryManager {

    private final SceneBank scenes;

    public SceneController(Mixer model, ParamPaths parameters) {
        this.scenes = new SceneBank(model);
        ValueModel<String> param = model.bindingFactory.bind("Setup/Scene/LastScene", "", new Validator[0]);
        model.getRenderContext().onRemoved(param);
        param.addListener((event, origin) -> {
            // Strings shorter than three characters clear the selection to -1.
            if (event.length() < 3) {
                scenes.selectedScene.update(Integer.valueOf(-1), origin);
                return;
            }
            // The first character is the bank letter and the rest the scene number, so "A12"
            // selects scene 12; the remainder must be digits for Integer.parseInt, and any other
            // letter leaves the selection unchanged.
            String scene = event.substring(0, 1);
            int sceneNumber = Integer.parseInt(event.substring(1));
            if (scene.equals("A")) {
                scenes.selectedScene.update(Integer.valueOf(sceneNumber), origin);
            }
        });
    }

    /**
     * The index is ignored and the unchecked cast returns the only bank for any requested type.
     */
    @Override
    public final <T extends Library> T getComponent(int index) {
        return (T) scenes;
    }

    static final class SceneBank implements Library {

        private final ObservableList<LibraryEntry> sceneEntries = new ObservableList<>();
        /**
         * Updated by SceneController's LastScene listener, where -1 marks no scene.
         */
        final ValueModel<Integer> selectedScene = ParamFactory.create(0);
        private final ValueModel<Integer> sceneCount = ParamFactory.create(0);
        private final int bankIndex;
        private final ChannelController<?> owner;

        public SceneBank(Mixer model) {
            // Always bank 0, so the bank letter is 'A' (65 + 0) in names, ids and labels.
            this.bankIndex = 0;
            this.owner = model;
            HandlerRegistry handler = model.getRenderContext();
            // One validator array, a text check plus a 20-character limit, is shared by the title
            // and file name bindings of every slot.
            Validator[] validators = new Validator[]{new TextValidator(), new MaxLengthValidator(20)};
            for (int i = 0; i < 100; i++) {
                ValueModel<String> p1 = model.bindingFactory.bind(ParamPaths.scenePath(i) + "/Title", "", validators);
                handler.onRemoved(p1);
                // The file name path always uses bank 0.
                ValueModel<String> p2 = model.bindingFactory.bind("SceneList/Bank," + 0 + "/Info," + i + "/FileName", "", validators);
                handler.onRemoved(p2);
                ValueModel<Boolean> p3 = model.bindingFactory.bind(ParamPaths.scenePath(i) + "/DataType", false);
                handler.onRemoved(p3);
                // The Title binding goes to the base LibraryEntry, while the FileName binding
                // becomes SceneEntry.title.
                SceneEntry entry = new SceneEntry(i, p1, p2, p3);
                // The comment binding is set after construction and is read when storing or
                // recalling.
                entry.comment = model.bindingFactory.bind(ParamPaths.scenePath(i) + "/Comment", "", new Validator[0]);
                handler.onRemoved(entry.comment);
                sceneEntries.add(entry);
            }
        }

        @Override
        public final String getName() {
            return "Scene " + getBankLetter();
        }

        @Override
        public final String getPluralName() {
            return "Scenes " + getBankLetter();
        }

        /**
         * 65 is the code of 'A', so bank 1 would give 'B'.
         */
        private String getBankLetter() {
            return String.valueOf((char) (65 + bankIndex));
        }

        @Override
        public final boolean isEditable() {
            return true;
        }

        @Override
        public final ValueModel<Integer> getSelectedScene() {
            return selectedScene;
        }

        @Override
        public final ValueModel<Integer> getSceneCount() {
            return sceneCount;
        }

        @Override
        public final ObservableList<? extends LibraryItem> getSceneEntries() {
            return sceneEntries;
        }

        @Override
        public final int size() {
            return sceneEntries.size();
        }

        @Override
        public final LibraryItem getStoredEntry(int index) {
            return sceneEntries.get(index);
        }

        @Override
        public final void renameEntry(int index, String origin) {

        }

        @Override
        public final void onEntryRecall(LibraryItem entry, String origin) {
            // The cast assumes the entry came from this bank's list.
            SceneEntry sceneEntry = (SceneEntry) entry;
            HandlerRegistry handler = owner.getRenderContext();
            SceneCommand command = new SceneCommand();
            command.id = sceneId(bankIndex, entry.getNumber());
            // The command title is the origin string passed in, not the entry's stored title.
            command.title = origin;
            command.comment = sceneEntry.comment.getValue();
            handler.dispatch("rc", command);
        }

        @Override
        public final void onEntryStore(LibraryItem entry) {
            // A null entry sends nothing.
            if (entry == null) {
                return;
            }
            SceneEntry sceneEntry = (SceneEntry) entry;
            String label = sceneEntry.getTitle().getValue();
            // An empty title is replaced by "Scene" before the store command is sent.
            if (label.isEmpty()) {
                label = "Scene";
            }
            HandlerRegistry handler = owner.getRenderContext();
            SceneCommand command = new SceneCommand();
            command.id = sceneId(bankIndex, entry.getNumber());
            command.title = label;
            command.comment = sceneEntry.comment.getValue();
            handler.dispatch("sc", command);
        }

        @Override
        public final void loadScene(int index) {
            HandlerRegistry handler = owner.getRenderContext();
            SceneRequest request = new SceneRequest();
            request.id = sceneId(bankIndex, index);
            handler.dispatch("lc", request);
        }

        /**
         * Deletion goes by file name: the request carries the type "SceneA" and the value of the
         * entry's FileName binding, not the scene index.
         */
        @Override
        public final void deleteScene(int index) {
            SceneEntry entry = (SceneEntry) sceneEntries.get(index);
            HandlerRegistry handler = owner.getRenderContext();
            FileRequest request = new FileRequest();
            request.type = "SceneA";
            request.fileName = entry.title.getValue();
            handler.dispatch("df", request);
        }

        @Override
        public final LibraryItem getEntry(int index) {
            return LibraryManager.findEntry(sceneEntries, index);
        }

        @Override
        public final LibraryItem getEntryAt(int value) {
            return LibraryManager.findEntryAt(sceneEntries, value);
        }

        // Bank letter followed by the formatted scene number.
        private static String sceneId(int bank, int scene) {
            // Bank 0 yields the prefix 'A', followed by ValueFormat.twoDigits of the scene number.
            return (char) (bank + 65) + ValueFormat.twoDigits(scene);
        }
    }

    public static final class SceneEntry extends LibraryEntry {

        public final ValueModel<String> title;
        public final ValueModel<Boolean> dataType;
        /**
         * Always 0, so getLabel starts with 'A'.
         */
        private final int entryIndex;
        public ValueModel<String> comment;

        public SceneEntry(int index, ValueModel<String> label, ValueModel<String> other, ValueModel<Boolean> data) {
            super(index, label);
            this.title = other;
            this.entryIndex = 0;
            this.dataType = data;
        }

        @Override
        public final int getIndex() {
            return number;
        }

        @Override
        public final String getLabel() {
            // For entry number 7 the label is "A 7", with no zero padding.
            return (char) (entryIndex + 65) + " " + number;
        }

        @Override
        public final boolean isDataTypeSet() {
            // Unboxes the DataType binding's current value.
            return dataType.getValue();
        }
    }
}
