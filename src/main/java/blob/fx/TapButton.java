package blob.fx;

import blob.button.Button;
import blob.devices.DeviceBlock;
import blob.mixer20.ChannelController;
import blob.stage.ScreenManager;
import blob.view.StateListener;

/**
 * The button of one effects slot in the tap panel: named after the slot, and enabled while the
 * slot runs an effect; the listener is told when that changes.
 */
public class TapButton extends Button {
    public StateListener listener;
    public DeviceBlock block;

    public TapButton(ScreenManager context) {
        super(context, "");
    }

    /**
     * Binds the button to the effects slot at the index; a controller without that slot disables
     * it.
     */
    public void bind(ChannelController<?> controller, int index) {
        block = controller.fxProcessor != null && index < controller.fxProcessor.getBlockCount()
            ? controller.fxProcessor.blocks[index] : null;
        setText(block == null ? "" : "FX " + (block.getDisplayNumber() + 1));
        boolean wasEnabled = isEnabled();
        setEnabled(block != null && block.isBound());
        if (listener != null && wasEnabled != isEnabled()) {
            listener.onStateChanged(isEnabled());
        }
    }
}
