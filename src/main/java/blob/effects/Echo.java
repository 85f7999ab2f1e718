package blob.effects;

/**
 * The mono delay's slots under the echo's name.
 */
public final class Echo extends DelayParams {
    public Echo(EffectModule effect) {
        super(effect);
    }

    @Override
    public String getName() {
        return "Echo";
    }
}
