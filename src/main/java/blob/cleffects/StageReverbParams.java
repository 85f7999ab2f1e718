package blob.cleffects;

/**
 * The hall reverb's slots under the stage reverb's title.
 */
public final class StageReverbParams extends HallReverbParams {
    public StageReverbParams(MultiEffect effect) {
        super(effect);
    }

    @Override
    public final String getName() {
        return "Reverb Stage";
    }
}
