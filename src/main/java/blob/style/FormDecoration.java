package blob.style;

import blob.color.ColorPacking;
import blob.widget.Widget;

/**
 * A background that a form element is drawn on: the "background-color" of a style class.
 */
public enum FormDecoration {
    HIGHLIGHT("highlight");

    public final String styleClass;

    FormDecoration(String styleClass) {
        this.styleClass = styleClass;
    }

    /**
     * The packed background colour of the style, read now so a theme change is seen; 0
     * (transparent) where the styles give none.
     */
    public float resolve() {
        String color = Widget.scratch.styles.find(styleClass).get("background-color");
        return color == null ? 0f : ColorPacking.parsePackedFloat(color);
    }
}
