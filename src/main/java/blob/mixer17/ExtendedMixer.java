/*
 * Mixer base with 8 slots and the compact configuration, which also loads extra settings after the
 * base load. initialize binds every input strip's send slots to this mixer before the base
 * initialize builds the channel map and connects. The parameter map factory is CompactParamMap,
 * wrapped in ExtendedParamMap when the v645 setting is true.
 */
package blob.mixer17;

import blob.edit.EditContext;
import blob.device.BaseDevice;
import blob.host.ExtraSettingsLoader;
import blob.effect.EffectBase;
import blob.layout.Slot;
import blob.parammap.CompactParamMap;
import blob.parammap.ExtendedParamMap;
import blob.parammap.ParamMap;
import blob.routing.BoundSlot;
import blob.taps.TapSlot;
import blob.util.ObservableRegistry;

/**
 * Base for mixers that bind the input send slots on initialize.
 */
public class ExtendedMixer extends Mixer {

    public ExtendedMixer(EffectBase ctx) {
        super(ctx);
    }
    
    @Override
	public final void onLoad(EditContext editContext) {
		super.onLoad(editContext);
		new ExtraSettingsLoader(context).load(this, editContext);
	}
    
    @Override
	public final void initialize() {
		// Only input strips are bound; the input count comes from the config, so strips must hold
		// at least that many entries.
		for (int i = 0; i < ((MixerConfig) model).inputs.length; i++) {
			for (TapSlot slot : strips[i].sends.slots) {
				((BoundSlot) slot).bind(this);
			}
		}
		super.initialize();
	}

    @Override
    protected MixerConfig createConfig() {
        return new MixerConfig.CompactConfig();
    }

    @Override
    public int getSlotCount() {
        return 8;
    }

    @Override
    public ObservableRegistry.Factory<ParamMap, Slot> getFactory() {
        ObservableRegistry.Factory<ParamMap, Slot> factory = CompactParamMap::new;
        if (context.getSettings().getBoolean("v645", false)) {
			return slot -> new ExtendedParamMap(factory.get(slot), slot);
		}
		return factory;
    }

    @Override
    public BaseDevice createHostModel() {
        return createConfig();
    }
}
