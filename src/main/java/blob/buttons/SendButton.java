package blob.buttons;

import blob.clrouting.Attachable;
import blob.mixer20.ChannelController;
import blob.sends.SendTarget;
import blob.stage.ScreenManager;

/**
 * A send target button of a strip's send list: it shows the target, is checked while the target
 * is the selected one, and reports its index to the popup that lists it.
 */
public class SendButton extends TargetButton {
    protected final ChannelController<?> controller;
    public Attachable popup;

    public SendButton(ScreenManager context, ChannelController<?> controller) {
        super(context, "");
        this.controller = controller;
    }

    public void setChecked(boolean checked) {
        updateState(checked);
    }

    public void bindSource(SendTarget send) {
        bindSource(send.getSource().getBinding());
        setActive(send.isAvailable());
    }

    @Override
    public void onClick(int index) {
        super.onClick(index);
        if (popup != null) popup.onClick(index);
    }
}
