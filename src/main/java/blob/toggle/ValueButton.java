package blob.toggle;

import blob.button.Button;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;

/**
 * A button drawn in its own style class that shows, and flips, the boolean state it is bound to.
 */
public class ValueButton extends Button {

    public ValueButton(ScreenManager context, String styleClass, String text) {
        super(context, text, styleClass);
    }

    public final void bindState(ValueModel<Boolean> state) {
        bind(state);
    }
}
