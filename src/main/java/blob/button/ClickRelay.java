package blob.button;

import blob.clrouting.LongClickListener;
import blob.stage.ScreenManager;

/**
 * An invisible area over other widgets that takes their touches: a long press goes to the
 * long-click target, a plain click to the button's target as usual.
 */
public class ClickRelay extends Button.Unlabeled {
    public LongClickListener longClickTarget;

    public ClickRelay(ScreenManager context) {
        super(context);
        label.setVisible(false);
        background.setVisible(false);
    }

    @Override
    public void onLongClick(int index) {
        if (longClickTarget != null) {
            longClickTarget.onLongClick(index);
            return;
        }
        super.onLongClick(index);
    }
}
