package blob.cleffects;

/**
 * The hall reverb's slots under the plate reverb's title.
 */
public final class PlateReverbParams extends HallReverbParams {
    public PlateReverbParams(MultiEffect effect) {
        super(effect);
    }

    @Override
    public final String getName() {
        return "Reverb Plate";
    }
}
