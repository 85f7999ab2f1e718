package blob.tap;

import blob.mixer20.ChannelController;
import blob.model2.ValueModel;

/**
 * A tap that also has a pan and a tap point; its values are read again whenever the routing of
 * the mixer changes.
 */
public class WindowedTap extends Tap {
    public ValueModel<Float> pan;
    private ValueModel<Integer> type;

    public WindowedTap(int index) {
        super(index);
    }

    public ValueModel<Integer> getType() {
        return type;
    }

    public void setType(ValueModel<Integer> type) {
        this.type = type;
    }

    /**
     * Reads the tap's values again after the routing of the mixer has changed.
     */
    public void refresh(ChannelController<?> mixer) {
        if (getActive() != null) {
            getActive().refresh();
        }
        if (getLevel() != null) {
            getLevel().refresh();
        }
        if (pan != null) {
            pan.refresh();
        }
        if (type != null) {
            type.refresh();
        }
    }
}
