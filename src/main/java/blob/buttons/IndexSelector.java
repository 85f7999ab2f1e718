package blob.buttons;

import blob.button.Button;
import blob.clrouting.LongClickListener;
import blob.stage.ScreenManager;

/**
 * A labelled button in a colour of its own, given as an index of the colour styles.
 * A click tells the target the button's index; a long click tells the change listener.
 */
public class IndexSelector extends Button {
    public IndexSelector(ScreenManager context, String text) {
        super(context, text);
    }

    public void setChangeListener(LongClickListener changeListener) {
        setLongClickListener(changeListener);
    }

    /**
     * Tints the label with the colour of the colour code, as {@link #bindIndex(int)} does.
     */
    public void setColor(int color) {
        bindIndex(color);
    }
}
