package blob.cleffects;

/**
 * The gate reverb's slots and types under the reverse gate's title.
 */
public final class ReverseGateParams extends GateReverbParams {
    public ReverseGateParams(MultiEffect effect) {
        super(effect);
    }

    @Override
    public final String getName() {
        return "Reverse Gate";
    }
}
