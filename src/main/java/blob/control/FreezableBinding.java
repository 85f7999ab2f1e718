/*
 * Keeps its own copy of the source value, taken at construction and refreshed from source changes
 * and from writes. The frozen flag blocks both of these paths. attach(Effect) is the only place
 * that writes the copy back to the source.
 */
package blob.control;

import blob.effect.Effect;
import blob.model2.ValueModel;
import blob.binding.DerivedBinding;
import blob.data.ObservableValue;

/**
 * Holds a local copy of the source value that can be frozen and written back.
 */
public final class FreezableBinding<T> extends DerivedBinding<T, T> implements ObservableValue<T> {

    private T value;

    /** when set, updates are ignored */
    public boolean frozen;

    public FreezableBinding(ValueModel<T> source) {
        super(source);
        value = source.getValue();
    }

    public final T getSource() {
        return source.getValue();
    }

    @Override
    public final T getValue() {
        return value;
    }

    @Override
    public final void update(T value, Object context) {
        if(frozen) return;

        // A write changes only the local copy and the context; the source is left untouched until
        // attach is called.
        this.value = value;
        setContext(context);
    }

    @Override
    public final void dataChanged(T v, Object ctx) {
        if(frozen) return;
        value = v;
        super.dataChanged(v, ctx);
    }

    @Override
    public final T toModel(T v) {
        return v;
    }

    @Override
    public final T toView(T v) {
        return v;
    }

    public final void attach(Effect attach) {
        // The effect object becomes the context of the write to the source.
        source.update(value, attach);
    }

    public final boolean isChanged() {
        if(source.getValue() != value) return true;
        return false;
    }
}
