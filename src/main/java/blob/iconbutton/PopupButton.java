package blob.iconbutton;

import blob.act.TextLabel;
import blob.clrouting.Attachable;
import blob.controls.IconButton;
import blob.stage.ScreenManager;

/**
 * An icon button that opens a popup: a click runs the action with the button's id.
 */
public class PopupButton extends IconButton {
    /**
     * The caption of the button.
     */
    public final TextLabel label;
    public Attachable action;

    public PopupButton(ScreenManager context, String iconName, String text) {
        super(context, iconName, text);
        label = caption;
    }

    @Override
    public void onClick(int id) {
        super.onClick(id);
        if (action != null) action.onClick(this.id);
    }
}
