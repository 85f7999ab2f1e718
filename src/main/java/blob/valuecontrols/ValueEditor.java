package blob.valuecontrols;

import blob.controls.ValueControl;
import blob.stage.ScreenManager;
import blob.textinput.ValueInputDialog;

/**
 * A value control whose editor is the number input dialog of the bound value.
 */
public class ValueEditor extends ValueControl {

    public ValueEditor(ScreenManager manager) {
        super(manager);
    }

    @Override
    public void showEditor() {
        if (model == null) return;
        new ValueInputDialog(manager, model, model.getStyle(), label.getText()).show();
    }
}
