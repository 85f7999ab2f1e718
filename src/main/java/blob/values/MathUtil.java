package blob.values;

import blob.bound.BoundedParameter;

/**
 * A level that stays where it is made, for a meter that has no live source yet.
 */
public final class MathUtil extends BoundedParameter {

    public MathUtil(float value) {
        this.value = value;
    }

    public MathUtil(float value, float max) {
        this(value);
        setMax(max);
    }
}
