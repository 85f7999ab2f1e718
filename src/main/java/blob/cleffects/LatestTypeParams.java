package blob.cleffects;

/**
 * Effect of type 60, shown with every parameter slot as its raw value.
 */
public final class LatestTypeParams extends GenericEffectParams {
    public LatestTypeParams(MultiEffect effect) {
        super(effect);
    }

    @Override
    public final String getName() {
        return "Effect 60";
    }
}
