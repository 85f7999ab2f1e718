package blob.ir;

import blob.model2.ValueModel;

/**
 * The models one keyframe is copied onto: start and end values, the inverted flag, and the on
 * state; end and on state may be missing (null).
 */
public final class KeyframeTarget {
    public ValueModel<Float> start;
    public ValueModel<Float> end;
    public ValueModel<Boolean> inverted;
    public ValueModel<Integer> onState;

    public KeyframeTarget(ValueModel<Float> start, ValueModel<Float> end, ValueModel<Boolean> inverted, ValueModel<Integer> onState) {
        this.start = start;
        this.end = end;
        this.inverted = inverted;
        this.onState = onState;
    }
}
