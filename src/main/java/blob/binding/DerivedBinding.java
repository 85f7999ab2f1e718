package blob.binding;

import blob.descriptor.Descriptor;
import blob.message.KeyValue;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.validate.Validator;

import java.util.ArrayList;
import java.util.List;

/**
 * A model whose value is computed from a source model: reads convert the source's value with
 * toView, writes go back to the source through toModel. It listens to the source only while it
 * has listeners of its own.
 */
public abstract class DerivedBinding<S, T> implements ValueModel<T>, ChangeListener<S> {
    public final ValueModel<S> source;
    protected final List<ChangeListener<T>> listeners = new ArrayList<>();

    /** The number of times the listeners have been told this model's value. */
    private int told;

    public DerivedBinding(ValueModel<S> source) {
        this.source = source;
    }

    /**
     * Source value to the value of this model; passed on as it is where a subclass does not
     * convert it.
     */
    @SuppressWarnings("unchecked")
    public T toView(S value) {
        return (T) value;
    }

    /**
     * Value of this model to the source value; passed on as it is where a subclass does not
     * convert it.
     */
    @SuppressWarnings("unchecked")
    public S toModel(T value) {
        return (S) value;
    }

    public void attach() {
        this.source.addListener(this);
    }

    public void detach() {
        this.source.removeListener(this);
    }

    @Override
    public void dataChanged(S value, Object origin) {
        onValueChanged(value, origin);
    }

    /**
     * A change of the source: the listeners are told this model's value.
     */
    public void onValueChanged(Object value, Object origin) {
        setContext(origin);
    }

    @Override
    public Descriptor getDescriptor() {
        return this.source.getDescriptor();
    }

    @Override
    public void setDescriptor(Descriptor descriptor) {
        this.source.setDescriptor(descriptor);
    }

    @Override
    public String getLabel() {
        return this.source.getLabel();
    }

    @Override
    public void update(T value, Object origin) {
        this.source.update(toModel(value), origin);
    }

    @Override
    public void notifyUpdate(T value, Object origin) {
        for (ChangeListener<T> listener : new ArrayList<>(this.listeners)) {
            listener.dataChanged(value, origin);
        }
    }

    @Override
    public void updateWith(T value, Object origin, ValueModel<T> from) {
        update(value, origin);
    }

    @Override
    public void accept(Object input) {
        this.source.accept(input);
    }

    @Override
    public T getValue() {
        return toView(this.source.getValue());
    }

    @Override
    public ColorValue getStyle() {
        return this.source.getStyle();
    }

    @Override
    public Validator[] getChildren() {
        return this.source.getChildren();
    }

    @Override
    public void addListener(ChangeListener<T> listener) {
        if (this.listeners.isEmpty()) {
            attach();
        }
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(ChangeListener<T> listener) {
        if (this.listeners.remove(listener) && this.listeners.isEmpty()) {
            detach();
        }
    }

    /**
     * Drops every listener and stops following the source.
     */
    public void dispose() {
        this.listeners.clear();
        detach();
    }

    @Override
    public void refresh() {
        this.source.refresh();
    }

    /**
     * Tells this model's own listeners its present value, as coming from the given source.
     */
    @Override
    public void setContext(Object context) {
        T value = getValue();
        final int pass = ++told;
        for (ChangeListener<T> listener : new ArrayList<>(this.listeners)) {
            // A listener that changed the source has told the rest the new value already.
            if (told != pass) return;
            listener.dataChanged(value, context);
        }
    }

    @Override
    public byte[] getBytes() {
        return this.source.getBytes();
    }

    @Override
    public void setKeyValue(KeyValue keyValue) {
        this.source.setKeyValue(keyValue);
    }
}
