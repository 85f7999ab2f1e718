package blob.data;

import blob.model2.ValueModel;

/**
 * A value model read with get and written with set.
 */
public interface ObservableValue<T> extends ValueModel<T> {

    default T get() {
        return getValue();
    }

    /**
     * Reads the value without side effects; same as get.
     */
    default T peek() {
        return getValue();
    }

    default void set(T value, Object source) {
        update(value, source);
    }
}
