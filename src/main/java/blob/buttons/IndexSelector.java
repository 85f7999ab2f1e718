package blob.buttons;

import blob.button.Button;
import blob.color.Color;
import blob.color.ColorPacking;
import blob.model2.ChangeListener;
import blob.stage.ScreenManager;

/**
 * A labelled button in a colour of its own, given directly or as an index of the colour styles.
 * A click tells the target, and the change listener, the button's index.
 */
public class IndexSelector extends Button {
    private ChangeListener<Integer> changeListener;

    public IndexSelector(ScreenManager context, String text) {
        super(context, text);
    }

    public void setChangeListener(ChangeListener<Integer> changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Tints the label with the colour, given as 0xRRGGBB.
     */
    public void setColor(int color) {
        label.setTintPacked(ColorPacking.toPackedFloat(Color.fromInt(0xff000000 | color)));
    }

    @Override
    public void onClick(int index) {
        super.onClick(index);
        if (changeListener != null) changeListener.dataChanged(index, this);
    }
}
