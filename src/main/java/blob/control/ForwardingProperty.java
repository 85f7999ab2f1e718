/*
 * Wraps another ValueModel and forwards each call to it. The wrapped model keeps the value,
 * listeners and descriptor, and this class only routes calls. The non-final methods (update,
 * notifyUpdate, updateWith, getValue, getStyle and getDescriptor) are the points a subclass can
 * redirect, while the final ones always delegate. ForwardingPropertyWithConverter uses this to
 * replace just the style over the same underlying value.
 */
package blob.control;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.descriptor.Descriptor;
import blob.message.KeyValue;
import blob.validate.Validator;

public class ForwardingProperty<T> implements ValueModel<T> {
    /**
     * The wrapped model; this class holds no other state.
     */
    protected final ValueModel<T> delegate;

    public ForwardingProperty(ValueModel<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public final String getLabel() {
        return this.delegate.getLabel();
    }

    @Override
    public void update(T value, Object origin) {
        this.delegate.update(value,origin);
    }

    @Override
    public void notifyUpdate(T value, Object origin) {
        this.delegate.notifyUpdate(value,origin);
    }

    @Override
    public void updateWith(T value, Object origin, ValueModel<T> source) {
        this.delegate.updateWith(value,origin,source);
    }

    @Override
    public final void accept(Object value) {
        this.delegate.accept(value);
    }

    @Override
    public T getValue() {
        return this.delegate.getValue();
    }

    @Override
    public ColorValue getStyle() {
        return this.delegate.getStyle();
    }

    @Override
    public final Validator[] getChildren() {
        return this.delegate.getChildren();
    }

    /**
     * Listeners are registered on the wrapped model itself, so they are notified of its changes
     * whether or not they come through this wrapper.
     */
    @Override
    public final void addListener(ChangeListener<T> listener) {
        this.delegate.addListener(listener);
    }

    @Override
    public final void removeListener(ChangeListener<T> listener) {
        this.delegate.removeListener(listener);
    }

    @Override
    public final void refresh() {
        this.delegate.refresh();
    }

    @Override
    public final void setContext(Object state) {
        this.delegate.setContext(state);
    }

    @Override
    public final byte[] getBytes() {
        return this.delegate.getBytes();
    }

    @Override
    public final void setKeyValue(KeyValue source) {
        this.delegate.setKeyValue(source);
    }

    @Override
    public Descriptor getDescriptor() {
        return this.delegate.getDescriptor();
    }

    /**
     * The descriptor a bound control takes over; by default the wrapped model's.
     */
    public Descriptor descriptor() {
        // Goes through the overridable getDescriptor, so a subclass that overrides it changes this
        // result as well.
        return getDescriptor();
    }

    @Override
    public final void setDescriptor(Descriptor descriptor) {
        this.delegate.setDescriptor(descriptor);
    }

    /**
     * Forwards like its parent, except that getStyle returns the given converter instead of the
     * wrapped model's style.
     */
    public static class ForwardingPropertyWithConverter<T> extends ForwardingProperty<T> {
        private final ColorValue converter;

        public ForwardingPropertyWithConverter(ValueModel<T> delegate, ColorValue converter) {
            super(delegate);
            this.converter = converter;
        }

        @Override
        public final ColorValue getStyle() {
            return this.converter;
        }
    }
}
