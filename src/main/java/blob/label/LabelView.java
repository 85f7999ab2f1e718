package blob.label;

import blob.act.TextLabel;
import blob.stage.ScreenManager;

/**
 * A text entry of a menu, drawn in a packed color and hit-tested against its bounds.
 */
public class LabelView extends TextLabel {
    public LabelView(ScreenManager context, String text) {
        super(context, text);
    }

    public void setColor(float packedColor) {
        setTintPacked(packedColor);
    }

    public boolean contains(float x, float y) {
        return containsPoint(x, y);
    }
}
