package blob.curve;

import blob.effect.ParamControl;

/**
 * A control whose curve can be drawn inverted, as a cut in place of a boost.
 */
public abstract class InvertibleControl extends ParamControl {
    public boolean inverted;
}
