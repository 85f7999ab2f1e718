package blob.dw;

import blob.model2.ValueModel;

/**
 * An angle of a channel in degrees, and whether it wraps around.
 */
public class JointAngle {

    public final ValueModel<Float> degree;
    public final ValueModel<Boolean> wrap;

    public JointAngle(ValueModel<Float> degree, ValueModel<Boolean> wrap) {
        this.degree = degree;
        this.wrap = wrap;
    }
}
