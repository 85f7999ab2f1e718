package blob.toggles;

import blob.button.Button;
import blob.stage.ScreenManager;

/**
 * A button for one console model: its label, and the model's value that it stands for. A
 * selectable button shows itself selected once clicked.
 */
public class ModelButton extends Button {
    public final String value;
    private boolean selectable = true;

    public ModelButton(ScreenManager context, String label, String value) {
        super(context, label);
        this.value = value;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public void onClick(int index) {
        if (selectable) updateState(true);
        super.onClick(index);
    }
}
