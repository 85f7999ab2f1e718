package blob.binding;

import blob.model2.ValueModel;

public interface Binding<T> extends TypeProvider, ValueModel<T> {

    /**
     * The current value; the same as {@link #getValue()}.
     */
    default T get() {
        return getValue();
    }

    /**
     * Sets the value; the same as {@link #update(Object, Object)}.
     */
    default void set(T value, Object source) {
        update(value, source);
    }
}
