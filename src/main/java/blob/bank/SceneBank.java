/*
 * Mirrors a bank of 500 scene slots held in bound string values and exposes the slots that have a
 * scene number as an ordered, observable list. The constructor binds each slot's title, comment,
 * file name and scene number, then listens to every scene number so that a slot joins the list
 * when its number becomes non-empty and leaves when it empties, keeping indexes and the count in
 * step. A separate listener on the last-used scene number moves the selection to the matching
 * entry. The report methods read a listed scene's values and dispatch commands through the host's
 * render context.
 */
package blob.bank;

import blob.model2.ValueModel;
import blob.validate.MaxLengthValidator;
import blob.validation.TextValidator;
import blob.validate.Validator;
import blob.param.ParamFactory;
import blob.collections.ObservableList;
import blob.mixer20.ChannelController;
import blob.commands.SceneRequest;
import blob.commands.SceneCommand;
import blob.commands.FileRequest;
import blob.host.ChannelHost;
import blob.scene.SceneBase;
import blob.scene.SceneContainer;
import blob.scene.SceneEntry;
import blob.scene.SceneItem;
import blob.handler2.HandlerRegistry;

import java.util.ArrayList;
import java.util.List;

public final class SceneBank extends SceneBase implements SceneContainer {
    /**
     * Holds only slots with a non-empty scene number, in the order their numbers arrived rather
     * than slot order; each scene's index is its position here.
     */
    private final ObservableList<Scene> scenes = new ObservableList<>();
    /**
     * Position in scenes of the entry matching the last-used scene number; starts at 0 even while
     * the list is empty.
     */
    private final ValueModel<Integer> selectedIndex = ParamFactory.constant(0);
    private final ValueModel<Integer> sceneCount = ParamFactory.constant(0);
    private final ChannelController<?> host;

    public SceneBank(ChannelHost host) {
        this.host = host;
        HandlerRegistry registry = host.getRegistry();
        // Only titles get validators; comment, file name and scene number are bound with an empty
        // array.
        Validator[] validators = new Validator[]{new TextValidator(), new MaxLengthValidator(20)};

        List<Scene> sceneList = new ArrayList<>();
        for (int i = 0; i < 500; i++) {
            ValueModel<String> title = host.values.bind("SceneStatus/Bank,0/Info," + i + "/Title", "", validators);
            registry.onRemoved(title);
            Scene scene = new Scene(i, title);
            scene.comment = host.values.bind("SceneStatus/Bank,0/Info," + i + "/Comment", "", new Validator[0]);
            registry.onRemoved(scene.comment);
            scene.fileName = host.values.bind("SceneList/Bank,0/Info," + i + "/FileName", "", new Validator[0]);
            registry.onRemoved(scene.fileName);
            scene.sceneNumber = host.values.bind("SceneList/Bank,0/Info," + i + "/SceneNumber", "", new Validator[0]);
            registry.onRemoved(scene.sceneNumber);
            sceneList.add(scene);
        }

        ValueModel<String> lastSceneNumber = host.values.bind("Setup/Scene/Bank,0/Last/SceneNumber", "", new Validator[0]);
        host.getRegistry().onRemoved(lastSceneNumber);
        // Takes the first listed scene whose number equals the new value; with no match the
        // selection keeps its previous value.
        lastSceneNumber.addListener((number, source) -> {
            for (int index = 0; index < this.scenes.size(); index++) {
                if (number.equals(this.scenes.get(index).sceneNumber.getValue())) {
                    this.selectedIndex.update(index, source);
                    return;
                }
            }
        });

        for (Scene scene : sceneList) {
            scene.sceneNumber.addListener((number, source) -> {
                if (scene.hasSceneNumber()) {
                    // A change from one non-empty number to another leaves the scene in place and
                    // the count unchanged. A newly numbered scene is appended, so its index is the
                    // old size, e.g. 3 when three scenes are listed.
                    if (!scenes.contains(scene)) {
                        scene.setIndex(scenes.size());
                        scenes.add(scene);
                        sceneCount.update(scenes.size(), source);
                    }
                    return;
                }
                // The number is now empty; a slot that was never listed has nothing to remove.
                int index = scenes.indexOf(scene);
                if (index < 0) {
                    return;
                }
                // renumber the remaining scenes before removing this one
                int pos = 0;
                // Skipping the removed position shifts each later scene down one: with scenes at
                // 0, 1, 2 and index 1 removed, the first keeps 0 and the last becomes 1, its
                // position after remove.
                for (int n = 0; n < scenes.size(); n++) {
                    if (n != index) {
                        scenes.get(n).setIndex(pos++);
                    }
                }
                scenes.remove(index);
                sceneCount.update(scenes.size(), source);
            });
        }
    }

    @Override
    public <T extends SceneContainer> T getChild(int index) {
        // Returns this bank for any index, cast to whatever container type the caller expects.
        return (T) this;
    }

    @Override
    public ValueModel<Integer> getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public ValueModel<Integer> getSceneCount() {
        return sceneCount;
    }

    @Override
    public ObservableList<? extends SceneItem> getScenes() {
        return this.scenes;
    }

    @Override
    public int size() {
        return this.scenes.size();
    }

    @Override
    public SceneItem getScene(int index) {
        return this.scenes.get(index);
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void onSceneChanged(int number, String name) {
    }

    @Override
    public void reportRename(SceneItem item, String value) {
        Scene scene = (Scene) item;
        SceneCommand message = new SceneCommand();
        message.id = prefixAlpha(scene.sceneNumber.getValue());
        message.title = value;
        message.comment = scene.comment.getValue();
        host.getRenderContext().dispatch("rc", message);
    }

    @Override
    public void reportScene(SceneItem item) {
        SceneCommand message;
        // A null item asks for a new scene: its id is one more than the largest sort key among
        // listed scenes with ".00" appended, so an empty bank yields "A1.00".
        if (item == null) {
            int idSum = 0;
            for (SceneEntry scene : scenes) {
                idSum = Math.max(scene.getSortKey(), idSum);
            }
            String id = String.valueOf(idSum + 1) + ".00";
            message = new SceneCommand();
            message.id = prefixAlpha(id);
            message.title = "Scene";
            message.comment = "";
            host.getRenderContext().dispatch("sc", message);
        } else {
            Scene scene = (Scene) item;
            message = new SceneCommand();
            message.id = prefixAlpha(scene.sceneNumber.getValue());
            message.title = item.getLabel().getValue();
            message.comment = scene.comment.getValue();
            host.getRenderContext().dispatch("sc", message);
        }
    }

    @Override
    public void reportLoad(int entryIndex) {
        // entryIndex is a position in the listed scenes, not one of the 500 slot numbers.
        Scene scene = this.scenes.get(entryIndex);
        SceneRequest message = new SceneRequest();
        message.id = prefixAlpha(scene.sceneNumber.getValue());
        host.getRenderContext().dispatch("lc", message);
    }

    @Override
    public void reportUserAction(int entryIndex) {
        Scene scene = this.scenes.get(entryIndex);
        // Sends the scene's file name, not its number.
        FileRequest message = new FileRequest();
        message.type = "SceneUA";
        message.fileName = scene.fileName.getValue();
        host.getRenderContext().dispatch("df", message);
    }

    @Override
    public SceneItem getItem(int index) {
        return SceneBase.itemAt(this.scenes, index);
    }

    @Override
    public SceneItem findScene(int number) {
        return SceneBase.entryAt(this.scenes, number);
    }

    private static String prefixAlpha(String value) {
        // Every scene id this class sends goes through here, e.g. "2.50" becomes "A2.50".
        return "A" + value;
    }

    /**
     * Its comment, file name and scene number are assigned by the bank's constructor right after
     * construction.
     */
    public static final class Scene extends SceneEntry {
        ValueModel<String> comment;
        ValueModel<String> fileName;
        ValueModel<String> sceneNumber;

        public Scene(int index, ValueModel<String> title) {
            super(index, title);
        }

        public void setIndex(int index) {
            this.index = index;
        }

        @Override
        public int getSortKey() {
            // Scene number scaled to hundredths and truncated, e.g. "2.50" gives 250; empty or
            // non-numeric text makes Float.parseFloat throw NumberFormatException.
            return (int) (Float.parseFloat(this.sceneNumber.getValue()) * 100.0f);
        }

        @Override
        public String getSceneNumberText() {
            return sceneNumber.getValue();
        }

        @Override
        public boolean hasSceneNumber() {
            if (!this.sceneNumber.getValue().isEmpty()) {
                return true;
            }
            return false;
        }
    }
}
