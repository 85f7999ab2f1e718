package blob.sqfx;

import blob.mixer11.SqMixerController;

/**
 * The FX send source of an FX rack slot (type 21).
 */
public final class FxSendBlock extends SqFxCommon {
    public FxSendBlock(final SqMixerController slot) {
        super(slot, 21);
    }

    @Override
    public String getName() {
        return "FX send";
    }
}
