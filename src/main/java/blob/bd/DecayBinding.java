package blob.bd;

import blob.control.ForwardingProperty;
import blob.ef.CurveParam;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;

/**
 * A decay value whose curve depends on the selected preset: when the preset changes, the curve is
 * made again and the value is shown anew on it.
 */
public final class DecayBinding extends ForwardingProperty<Float> implements ChangeListener<Integer> {
    public DecayBinding(ValueModel<Float> decay, ValueModel<Integer> preset) {
        super(decay);
        preset.addListener(this);
    }

    @Override
    public void dataChanged(Integer value, Object source) {
        ((CurveParam) getStyle()).initCurve();
        refresh();
    }
}
