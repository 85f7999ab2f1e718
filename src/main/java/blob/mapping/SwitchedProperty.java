package blob.mapping;

import java.util.ArrayList;
import java.util.List;

import blob.descriptor.Descriptor;
import blob.message.KeyValue;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.validate.Validator;

/**
 * A value that stands for its first model, or for a second one while a switch is on: reads and
 * writes go to the model in use, and listeners hear that model's changes and each flip of the
 * switch.
 */
public class SwitchedProperty<T> implements ValueModel<T> {
    private ValueModel<T> primary;
    private ValueModel<Boolean> toggle;
    private ValueModel<T> alternate;
    private final List<ChangeListener<T>> listeners = new ArrayList<>();

    private final ChangeListener<T> primaryListener = (value, source) -> {
        if (current() == primary) {
            notifyUpdate(value, source);
        }
    };

    private final ChangeListener<T> alternateListener = (value, source) -> {
        if (current() == alternate) {
            notifyUpdate(value, source);
        }
    };

    private final ChangeListener<Boolean> toggleListener = (value, source) -> notifyUpdate(getValue(), source);

    public SwitchedProperty(ValueModel<T> primary) {
        this.primary = primary;
    }

    /**
     * Uses the alternate model while the toggle is on.
     */
    public void useWhen(ValueModel<Boolean> toggle, ValueModel<T> alternate) {
        boolean listening = !listeners.isEmpty();
        if (listening) {
            detach();
        }
        this.toggle = toggle;
        this.alternate = alternate;
        if (listening) {
            attach();
        }
    }

    /**
     * The model in use now.
     */
    public ValueModel<T> current() {
        if (toggle != null && alternate != null && Boolean.TRUE.equals(toggle.getValue())) {
            return alternate;
        }
        return primary;
    }

    public T get() {
        return getValue();
    }

    private void attach() {
        primary.addListener(primaryListener);
        if (alternate != null) {
            alternate.addListener(alternateListener);
        }
        if (toggle != null) {
            toggle.addListener(toggleListener);
        }
    }

    private void detach() {
        primary.removeListener(primaryListener);
        if (alternate != null) {
            alternate.removeListener(alternateListener);
        }
        if (toggle != null) {
            toggle.removeListener(toggleListener);
        }
    }

    @Override
    public Descriptor getDescriptor() {
        return current().getDescriptor();
    }

    @Override
    public void setDescriptor(Descriptor descriptor) {
        current().setDescriptor(descriptor);
    }

    @Override
    public String getLabel() {
        return current().getLabel();
    }

    @Override
    public void update(T value, Object source) {
        current().update(value, source);
    }

    @Override
    public void notifyUpdate(T value, Object source) {
        for (ChangeListener<T> listener : new ArrayList<>(listeners)) {
            listener.dataChanged(value, source);
        }
    }

    @Override
    public void updateWith(T value, Object source, ValueModel<T> origin) {
        current().updateWith(value, source, origin);
    }

    @Override
    public void accept(Object input) {
        current().accept(input);
    }

    @Override
    public T getValue() {
        return current().getValue();
    }

    @Override
    public ColorValue getStyle() {
        return current().getStyle();
    }

    @Override
    public Validator[] getChildren() {
        return current().getChildren();
    }

    @Override
    public void addListener(ChangeListener<T> listener) {
        if (listeners.isEmpty()) {
            attach();
        }
        listeners.add(listener);
    }

    @Override
    public void removeListener(ChangeListener<T> listener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            detach();
        }
    }

    @Override
    public void refresh() {
        current().refresh();
    }

    @Override
    public void setContext(Object context) {
        notifyUpdate(getValue(), context);
    }

    @Override
    public byte[] getBytes() {
        return current().getBytes();
    }

    @Override
    public void setKeyValue(KeyValue keyValue) {
        current().setKeyValue(keyValue);
    }
}
