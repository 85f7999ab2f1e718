/*
 * A binding that forwards value updates to its delegate and reports a codec fixed at construction.
 */
package blob.binding;

import blob.codec.Codec;
import blob.control.ForwardingProperty;
import blob.param.ParamFactory;

public final class TypedBinding<T> extends ForwardingProperty<T> implements Binding<T> {
    private final Codec<?> valueType;

    public TypedBinding(final ParamFactory paramFactory, final Codec valueType) {
        super(paramFactory);
        this.valueType = valueType;
    }

    @Override
    public void update(final T value, final Object sender) {
        // Passes this binding as well as the sender to the delegate's updateWith.
        delegate.updateWith(value, sender, this);
    }

    @Override
    public Codec<?> getValueType() {
        return valueType;
    }
}
