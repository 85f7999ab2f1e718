package blob.model;

import blob.param.ParamFactory;

/**
 * A model that holds a plain value and tells its listeners when it changes.
 */
public class SimpleValueModel<T> extends ParamFactory<T> {
    /**
     * The model of no value, that widgets bound to nothing hold.
     */
    @SuppressWarnings("rawtypes")
    public static final SimpleValueModel EMPTY = new SimpleValueModel<>(null);

    public SimpleValueModel(T value) {
        super(value);
    }
}
