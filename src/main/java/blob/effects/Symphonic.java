package blob.effects;

/**
 * The chorus's slots under the symphonic's name.
 */
public final class Symphonic extends LevelParams {
    public Symphonic(EffectModule effect) {
        super(effect);
    }

    @Override
    public String getName() {
        return "Symphonic";
    }
}
