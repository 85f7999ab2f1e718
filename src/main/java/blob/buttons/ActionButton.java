package blob.buttons;

import blob.button.Button;
import blob.clrouting.Attachable;
import blob.stage.ScreenManager;

/**
 * A button that runs an action: a click tells the click listener, with the button's action id.
 */
public class ActionButton extends Button {
    public Attachable clickListener;

    public ActionButton(ScreenManager context, String text, int actionId) {
        super(context, text);
        this.index = actionId;
    }

    @Override
    public void onClick(int id) {
        super.onClick(id);
        if (clickListener != null) clickListener.onClick(index);
    }
}
