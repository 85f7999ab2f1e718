package blob.effects;

/**
 * The mono delay's slots under the ping pong delay's name.
 */
public final class PingPongDelay extends DelayParams {
    public PingPongDelay(EffectModule effect) {
        super(effect);
    }

    @Override
    public String getName() {
        return "Ping Pong Delay";
    }
}
