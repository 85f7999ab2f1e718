/*
 * Mixer with 24 slots and the medium configuration of 96 inputs and 32 buses, its stereo bus taken
 * from the stBus setting. It extends Mixer directly, so it loads extra settings after the base
 * load but keeps Mixer's initialize without the send binding that ExtendedMixer adds. Parameter
 * maps come from Mixer's StandardParamMap factory, wrapped in ExtendedParamMap when v645 is true.
 */
package blob.mixer17;

import blob.device.BaseDevice;
import blob.edit.EditContext;
import blob.host.ExtraSettingsLoader;
import blob.host.StereoMixerHost;
import blob.layout.Slot;
import blob.parammap.ExtendedParamMap;
import blob.parammap.ParamMap;
import blob.util.ObservableRegistry;

/**
 * Implementation for mixer models with 24 slots.
 */
public final class StereoMixer extends Mixer {
	
    public StereoMixer(StereoMixerHost ctx) {
        super(ctx);
    }

	@Override
	public final void onLoad(EditContext editContext) {
		super.onLoad(editContext);
		new ExtraSettingsLoader(context).load(this, editContext);
	}

    @Override
    protected final MixerConfig createConfig() {
        boolean stereoBus = context.getSettings().getBoolean("stBus", false);
        return new MixerConfig.MediumConfig(stereoBus);
    }

    @Override
    public final int getSlotCount() {
        return 24;
    }

    @Override
    public final ObservableRegistry.Factory<ParamMap, Slot> getFactory() {
        ObservableRegistry.Factory<ParamMap, Slot> factory = super.getFactory();
        if (context.getSettings().getBoolean("v645", false)) {
			return slot -> new ExtendedParamMap(factory.get(slot), slot);
		}
		return factory;
    }

    @Override
    public final BaseDevice createHostModel() {
        return createConfig();
    }
}
