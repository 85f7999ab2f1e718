package blob.effects;

/**
 * The chorus's slots under the flanger's name.
 */
public final class Flanger extends LevelParams {
    public Flanger(EffectModule effect) {
        super(effect);
    }

    @Override
    public String getName() {
        return "Flanger";
    }
}
