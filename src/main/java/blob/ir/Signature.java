package blob.ir;

import blob.model2.ValueModel;
import blob.tree4.ControlBase;
import blob.tree4.TypedKey;

/**
 * The motion of a channel: wobble, width, three motion values and the motion mode, its switch, and
 * further values by key.
 */
public class Signature extends ControlBase {
    public final ValueModel<Float> wobble;
    public final ValueModel<Float> width;
    public final ValueModel<Integer> motionMode;
    private final ValueModel<Float> motionA;
    private final ValueModel<Float> motionB;
    private final ValueModel<Float> motionC;
    private final ValueModel<Boolean> active;

    public Signature(String id, ValueModel<Float> wobble, ValueModel<Float> width, ValueModel<Float> motionA,
            ValueModel<Float> motionB, ValueModel<Float> motionC, ValueModel<Integer> motionMode, ValueModel<Boolean> active) {
        super(id);
        this.wobble = wobble;
        this.width = width;
        this.motionA = motionA;
        this.motionB = motionB;
        this.motionC = motionC;
        this.motionMode = motionMode;
        this.active = active;
    }

    @SuppressWarnings("rawtypes")
    public ValueModel param(TypedKey<?> key) {
        return findProperty(key.name);
    }

    public ValueModel<Float> motionA() {
        return motionA;
    }

    public ValueModel<Float> motionB() {
        return motionB;
    }

    public ValueModel<Float> motionC() {
        return motionC;
    }

    public ValueModel<Boolean> switchState() {
        return active;
    }
}
