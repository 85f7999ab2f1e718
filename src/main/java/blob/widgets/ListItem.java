package blob.widgets;

import blob.effect.Effect;
import blob.stage.ScreenManager;

/**
 * A row of a list: a widget that reacts to clicks and, unless turned off, to long clicks.
 */
public class ListItem extends Effect {
    private boolean longClickable = true;

    public ListItem(ScreenManager context) {
        super(context);
    }

    public void setLongClickable(boolean longClickable) {
        this.longClickable = longClickable;
    }

    public final boolean isLongClickable() {
        return longClickable;
    }
}
