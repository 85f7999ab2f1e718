package blob.effects;

/**
 * The mono delay's slots under the LCR delay's name.
 */
public final class DelayLcr extends DelayParams {
    public DelayLcr(EffectModule effect) {
        super(effect);
    }

    @Override
    public String getName() {
        return "Delay LCR";
    }
}
