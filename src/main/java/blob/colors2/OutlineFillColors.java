/*
 * Holds border, fill border, fill, default line and text values of type T, each labelled by its
 * field name.
 */
package blob.colors2;

import blob.serial.Label;

// Border, Fill Border, Fill, Default Line, Text
public final class OutlineFillColors<T> {
    @Label(value = "border")
    public T border;
    @Label(value = "fillBorder")
    public T fillBorder;
    @Label(value = "fill")
    public T fill;
    @Label(value = "defaultLine")
    public T defaultLine;
    @Label(value = "text")
    public T text;

    /**
     * fill comes before fillBorder here, unlike the field order, so callers must pass them in this
     * order.
     */
    public OutlineFillColors(T border, T fill, T fillBorder, T defaultLine, T text) {
        this.border = border;
        this.fill = fill;
        this.fillBorder = fillBorder;
        this.defaultLine = defaultLine;
        this.text = text;
    }
}
