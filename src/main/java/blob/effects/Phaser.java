package blob.effects;

/**
 * The chorus's slots under the phaser's name.
 */
public final class Phaser extends LevelParams {
    public Phaser(EffectModule effect) {
        super(effect);
    }

    @Override
    public String getName() {
        return "Phaser";
    }
}
