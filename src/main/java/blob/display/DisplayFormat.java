package blob.display;

import blob.style.ColorValue;

/**
 * A scale that also says how its values are drawn: with which colour or text layout a strip shows
 * them.
 */
public class DisplayFormat extends ColorValue {

    public DisplayFormat(float step) {
        super(step);
    }
}
