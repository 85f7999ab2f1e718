/*
 * Presents an integer model as a boolean that is true when the value equals matchValue, and
 * writing true stores matchValue. Writing false stores elseValue only when one was given and the
 * toggle is currently on, so clearing a toggle that is already off leaves the model alone.
 */
package blob.control;

import blob.model2.ValueModel;
import blob.binding.DerivedBinding;

public class IntToggleProperty extends DerivedBinding {
    public boolean hasElse;
    int matchValue;
    int elseValue;

    public IntToggleProperty(ValueModel<Integer> source, int matchValue) {
        super(source);
        this.hasElse = false;
        this.matchValue = matchValue;
    }

    public IntToggleProperty(ValueModel<Integer> source, int matchValue, int elseValue) {
        this(source,matchValue);
        this.elseValue = elseValue;
        this.hasElse = true;
    }

    public final void dispatch(Boolean state , Object origin) {
        if(state) {
            this.source.update(this.matchValue, origin);
        } else if(this.hasElse && (Boolean)this.getValue()) {
            this.source.update(this.elseValue, origin);
        }
    }

    protected Boolean matches(Integer sourceValue) {
        // The Integer is unboxed against the int, so the comparison is numeric.
        return sourceValue == this.matchValue;
    }

    @Override
    public Object toView(Object sourceValue) {
        return matches((Integer)sourceValue);
    }

    @Override
    public final Object toModel(Object viewValue) {
        return null;
    }

    @Override
    public void update(Object newValue, Object origin) {
        dispatch((Boolean) newValue, origin);
    }

    @Override
    public final void notifyUpdate(Object value, Object origin) {
        // Mirrors dispatch without the current-state check: whenever an else value exists, false
        // is reported as elseValue.
        if((Boolean) value) {
            this.source.notifyUpdate(this.matchValue, origin);
        } else if(this.hasElse) {
            this.source.notifyUpdate(this.elseValue, origin);
        }
    }
}
