package blob.model;

import blob.param.ParamFactory;

/**
 * A model that holds a plain value and tells its listeners when it changes.
 */
public class SimpleValueModel<T> extends ParamFactory<T> {
    /**
     * The model that widgets bound to nothing hold; its value is 0, as a knob given its range
     * before it is bound reads it.
     */
    @SuppressWarnings("rawtypes")
    public static final SimpleValueModel EMPTY = new SimpleValueModel<>(0f);

    public SimpleValueModel(T value) {
        super(value);
    }
}
