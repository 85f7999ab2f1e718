package blob.effects;

/**
 * The mono delay's slots under the stereo delay's name.
 */
public final class StereoDelay extends DelayParams {
    public StereoDelay(EffectModule effect) {
        super(effect);
    }

    @Override
    public String getName() {
        return "Stereo Delay";
    }
}
