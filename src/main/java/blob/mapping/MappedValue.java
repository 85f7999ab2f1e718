package blob.mapping;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.param.ParamFactory;

/**
 * A value shown in another form than its source keeps it in: reads are mapped from the source's
 * value, writes are mapped back and go to the source, and the source's changes reach this value's
 * listeners while it has any.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class MappedValue extends ParamFactory<Object> implements ChangeListener<Object> {
    protected final ValueModel<Object> source;

    protected MappedValue(final ValueModel source) {
        super(null);
        this.source = source;
    }

    public abstract Object fromSource(Object obj);

    public abstract Object toSource(Object obj);

    @Override
    public String getLabel() {
        return source.getLabel();
    }

    @Override
    public Object getValue() {
        final Object value = source.getValue();
        return value == null ? null : fromSource(value);
    }

    @Override
    public void update(final Object newValue, final Object from) {
        source.update(toSource(newValue), from);
    }

    @Override
    public void addListener(final ChangeListener<Object> listener) {
        if (listeners.isEmpty()) {
            source.addListener(this);
        }
        super.addListener(listener);
    }

    @Override
    public void removeListener(final ChangeListener<Object> listener) {
        super.removeListener(listener);
        if (listeners.isEmpty()) {
            source.removeListener(this);
        }
    }

    @Override
    public void dataChanged(final Object value, final Object from) {
        notifyUpdate(value == null ? null : fromSource(value), from);
    }
}
