package blob.bf;

import blob.style.ColorValue;

/**
 * A marked point on a parameter's scale: its normalized position and the text shown for it.
 */
public class ValueItem {
    public final float position;
    public final String text;

    public ValueItem(float position, String text) {
        this.position = position;
        this.text = text;
    }

    /**
     * The scale's ends and its default, in that order: minimum, default, maximum.
     */
    public static ValueItem[] of(ColorValue param) {
        float def = param.getDefault();
        return new ValueItem[]{
                new ValueItem(0.0f, param.format(0.0f)),
                new ValueItem(def, param.format(def)),
                new ValueItem(1.0f, param.format(1.0f))};
    }
}
