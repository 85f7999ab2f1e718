package blob.tableheader;

import blob.act.TextLabel;
import blob.scenedata.Scene;
import blob.scenedata.SceneStore;
import blob.stage.ScreenManager;

/**
 * The line above a scene table that names the scene last loaded.
 */
public final class TableHeader extends TextLabel {

    public TableHeader(ScreenManager context) {
        super(context, "");
    }

    public void setSource(SceneStore.Bank bank) {
        int index = bank.selection.value;
        Scene scene = bank.scenes.get(index);
        setText("Current: " + index + " - " + scene.name.getValue());
    }
}
