package blob.cleffects;

/**
 * The hall reverb's slots under the room reverb's title.
 */
public final class RoomReverbParams extends HallReverbParams {
    public RoomReverbParams(MultiEffect effect) {
        super(effect);
    }

    @Override
    public final String getName() {
        return "Reverb Room";
    }
}
