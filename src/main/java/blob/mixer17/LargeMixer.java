package blob.mixer17;

import blob.host.LargeMixerHost;

/**
 * Implementation for large mixer models (16 slots).
 */
public final class LargeMixer extends ExtendedMixer {
    public LargeMixer(LargeMixerHost ctx) {
        super(ctx);
    }

    /**
     * Restores the 16 routes per bus that ExtendedMixer reduces to 8.
     */
    @Override
    public final int getSlotCount() {
        return 16;
    }
}
