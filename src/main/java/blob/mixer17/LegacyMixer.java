/*
 * Mixer with 16 slots and the large configuration, keeping ExtendedMixer's load and initialize
 * steps. Its parameter maps start from StandardParamMap instead of CompactParamMap and are wrapped
 * in ExtendedParamMap when the v645 setting is true.
 */
package blob.mixer17;

import blob.device.BaseDevice;
import blob.host.LegacyMixerHost;
import blob.layout.Slot;
import blob.parammap.ExtendedParamMap;
import blob.parammap.ParamMap;
import blob.parammap.StandardParamMap;
import blob.util.ObservableRegistry;

/**
 * Legacy large mixer implementation.
 */
public final class LegacyMixer extends ExtendedMixer {
    public LegacyMixer(LegacyMixerHost ctx) {
        super(ctx);
    }

    @Override
    protected final MixerConfig createConfig() {
        return new MixerConfig.LargeConfig();
    }

    @Override
	public final int getSlotCount() {
		return 16;
	}

    @Override
    public final ObservableRegistry.Factory<ParamMap, Slot> getFactory() {
        ObservableRegistry.Factory<ParamMap, Slot> factory = StandardParamMap::new;
        if (context.getSettings().getBoolean("v645", false)) {
			return slot -> new ExtendedParamMap(factory.get(slot), slot);
		}
		return factory;
    }

    @Override
    public final BaseDevice createHostModel() {
        // Builds a fresh LargeConfig directly, the same type createConfig returns.
        return new MixerConfig.LargeConfig();
    }
}
