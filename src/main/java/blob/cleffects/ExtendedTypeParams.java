package blob.cleffects;

/**
 * Effect of type 59, shown with every parameter slot as its raw value.
 */
public final class ExtendedTypeParams extends GenericEffectParams {
    public ExtendedTypeParams(MultiEffect effect) {
        super(effect);
    }

    @Override
    public final String getName() {
        return "Effect 59";
    }
}
