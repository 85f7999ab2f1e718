package blob.paramtype;

import blob.format.TextFormat;
import blob.style.ColorValue;

/**
 * The value types that parameters of every console share.
 */
public final class ParamTypes {
    /**
     * A text value, shown as it is, with no unit.
     */
    public static final ColorValue STRING = new TextFormat("");

    private ParamTypes() {
    }
}
