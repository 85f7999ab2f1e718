/*
 * Presents an index model and an enabled flag as one integer: a read gives the index while the
 * flag is on and -1 otherwise. Writing -1 turns the flag off and leaves the index as it is, while
 * any other value stores the index and turns the flag on. The flag is watched through an inner
 * callback only while this binding has listeners, so a flag change reaches them as a change of
 * this value.
 */
package blob.control;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.binding.DerivedBinding;

/**
 * Combines an index with an enabled flag; -1 stands for disabled
 */
public final class IndexSelection extends DerivedBinding<Integer, Integer> {

    private final ValueModel<Boolean> enabled;
    private final ChangeCallback listener = new ChangeCallback();

    public IndexSelection(ValueModel<Integer> slot, ValueModel<Boolean> enabled) {
        super(slot);
        this.enabled = enabled;
    }

    @Override
    public final void addListener(ChangeListener<Integer> listener) {
        if(listeners.size() == 0) {
            // The flag is subscribed before the listener is added, so listeners.size() still shows
            // the count from before this call.
            enabled.addListener(this.listener);
        }
        super.addListener(listener);
    }

    @Override
    public final void removeListener(ChangeListener<Integer> l) {
        super.removeListener(l);
        if(listeners.isEmpty()) {
            enabled.removeListener(listener);
        }
    }

    @Override
    public final void dispose() {
        enabled.removeListener(listener);
        super.dispose();
    }

    // re-notifies listeners when the enabled flag changes
    private final class ChangeCallback implements ChangeListener<Boolean> {
        @Override
        public final void dataChanged(Boolean value, Object context) {
            // A null value is passed along with the flag's context, because the combined value
            // depends on both models.
            IndexSelection.this.dataChanged(null, context);
        }
    }

    @Override
    public final Integer getValue() {
        if(enabled.getValue()) return source.getValue();
        else return -1;
    }

    @Override
    public final void update(Integer index, Object ctx) {
        // Example: with index 4 stored, writing -1 keeps 4 stored, and reads return -1 until the
        // flag is turned on again.
        if(index==-1) {
            enabled.update(false, ctx);
        } else {
            // Each model is written only when its value actually changes; for example, writing 4
            // when the index is already 4 and the flag is on writes nothing.
            if(source.getValue().intValue()!=index) source.update(index, ctx);
            if(!enabled.getValue()) enabled.update(true, ctx);
        }
    }
}
