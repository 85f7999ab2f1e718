package blob.values;

import blob.data.ObservableValue;
import blob.param.ParamFactory;

/**
 * A value held here only, with nothing behind it at the console.
 */
public final class SimpleValue<T> extends ParamFactory<T> implements ObservableValue<T> {

    public SimpleValue(T value) {
        super(value);
    }

    public static <T> SimpleValue<T> of(T value) {
        return new SimpleValue<>(value);
    }
}
