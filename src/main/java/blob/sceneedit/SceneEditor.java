package blob.sceneedit;

import blob.scenedata.Scene;
import blob.scenedata.SceneStore;
import blob.stage.ScreenManager;
import blob.ui3.PopupBuilder;

/**
 * Edits the name and then the description of the scene at the given index.
 */
public final class SceneEditor {
    private final ScreenManager context;
    private final Scene scene;

    public SceneEditor(ScreenManager context, int index, SceneStore store) {
        this.context = context;
        this.scene = store.bank.scenes.get(index);
    }

    public void show() {
        PopupBuilder popup = new PopupBuilder(context, context.game.appBridge);
        popup.title = "Scene name";
        popup.message = scene.name.getValue();
        popup.open(name -> {
            scene.name.update(name, this);
            editDescription();
            return true;
        });
    }

    private void editDescription() {
        PopupBuilder popup = new PopupBuilder(context, context.game.appBridge);
        popup.title = "Scene description";
        popup.message = scene.description.getValue();
        popup.open(text -> {
            scene.description.update(text, this);
            return true;
        });
    }
}
