package blob.payload;

import blob.serial.Label;

/**
 * Body of a data value reply: the value and the format tag it was read with.
 */
public final class ValuePayload {
    @Label
    public Object value;

    @Label
    public String format;

    public ValuePayload(Object value, String format) {
        this.value = value;
        this.format = format;
    }
}
