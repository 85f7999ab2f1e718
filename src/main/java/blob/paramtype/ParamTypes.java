package blob.paramtype;

import blob.style.ColorValue;

/**
 * The value types that parameters of every console share.
 */
public final class ParamTypes {
    /**
     * A text value, shown as it is: no scale, as the data API reads a value with a scale as a number.
     */
    public static final ColorValue STRING = null;

    private ParamTypes() {
    }
}
