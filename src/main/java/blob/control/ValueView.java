package blob.control;

import blob.model2.ValueModel;

/**
 * A view of a value that a strip shows in place of the value itself; every call goes to the
 * value.
 */
public class ValueView<T> extends ForwardingProperty<T> {

    public ValueView(ValueModel<T> value) {
        super(value);
    }
}
