package blob.link;

import blob.control.ForwardingProperty;
import blob.model2.ValueModel;

import java.util.Map;

/**
 * Wraps a parameter so that it follows a master parameter while a link is on, and uses one value
 * shared by every instance, keyed by its label, while a global switch is on.
 */
public class ParamRef<T> extends ForwardingProperty<T> {
    private ValueModel<Boolean> link;
    private ValueModel<T> master;
    private ValueModel<Boolean> global;
    private Map<String, ValueModel<T>> shared;

    public ParamRef(ValueModel<T> source) {
        super(source);
    }

    /**
     * While link is on, a change of the master is copied to the wrapped parameter and a change of
     * this one to the master.
     */
    public ParamRef<T> linkTo(ValueModel<Boolean> link, ValueModel<T> master) {
        this.link = link;
        this.master = master;
        master.addListener((value, source) -> {
            if (source != this && isOn(this.link)) {
                delegate.update(value, this);
            }
        });
        return this;
    }

    /**
     * The first instance bound under a label supplies the shared parameter for that label.
     */
    public ParamRef<T> bindGlobal(ValueModel<Boolean> global, Map<String, ValueModel<T>> shared) {
        this.global = global;
        this.shared = shared;
        shared.putIfAbsent(getLabel(), delegate);
        return this;
    }

    private ValueModel<T> target() {
        if (isOn(global)) {
            ValueModel<T> s = shared.get(getLabel());
            if (s != null) {
                return s;
            }
        }
        return delegate;
    }

    private static boolean isOn(ValueModel<Boolean> flag) {
        return flag != null && Boolean.TRUE.equals(flag.getValue());
    }

    @Override
    public T getValue() {
        return target().getValue();
    }

    @Override
    public void update(T value, Object origin) {
        target().update(value, origin);
        if (master != null && origin != master && isOn(link)) {
            master.update(value, this);
        }
    }
}
