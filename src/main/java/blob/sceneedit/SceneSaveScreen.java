package blob.sceneedit;

import blob.scenedata.Scene;
import blob.scenedata.SceneStore;
import blob.stage.ScreenManager;
import blob.ui3.PopupBuilder;

/**
 * Asks for a name and saves the console's current state as the scene at the given index, keeping
 * the scene's description.
 */
public final class SceneSaveScreen {
    private final ScreenManager context;
    private final int index;
    private final SceneStore store;

    public SceneSaveScreen(ScreenManager context, int index, SceneStore store) {
        this.context = context;
        this.index = index;
        this.store = store;
    }

    public void show() {
        Scene scene = store.bank.scenes.get(index);
        PopupBuilder popup = new PopupBuilder(context, context.game.appBridge);
        popup.title = "Save Scene " + index;
        popup.message = scene.name.getValue();
        popup.open(name -> {
            store.bank.save(index, name, scene.description.getValue());
            return true;
        });
    }
}
