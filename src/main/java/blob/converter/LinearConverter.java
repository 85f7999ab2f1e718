package blob.converter;

import blob.style.ColorValue;

/**
 * Linear scale from 0 to 1 without steps: the position is the value.
 */
public class LinearConverter extends ColorValue {

    public LinearConverter() {
        super(0.0f);
    }
}
