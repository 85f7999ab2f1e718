package blob.properties;

import blob.model2.ValueModel;
import blob.style.ColorValue;

/**
 * A value of a channel that is set and scaled like any value model, under the names the channel
 * specs use.
 */
public interface Property<T> extends ValueModel<T> {

    /**
     * The scale of the value; the same as {@link #getStyle()}.
     */
    default ColorValue getScale() {
        return getStyle();
    }

    /**
     * Sets the value; the same as {@link #update(Object, Object)}.
     */
    default void set(T value, Object source) {
        update(value, source);
    }
}
