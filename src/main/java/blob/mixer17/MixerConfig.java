/*
 * Channel layout of a mixer model: the constructor sets the lengths of the input, bus, main, aux
 * and extra groups, chains inputs to buses and runs setup. Four variants fix the counts at 64
 * inputs, 24 buses and 8 auxes; 96, 32, 16; 96, 24, 16; and 128, 32, 16. The last two always have
 * a stereo bus. Every variant has 3 mains and no extras.
 */
package blob.mixer17;

import blob.device.BaseDevice;
import blob.device.DeviceSpec;
import blob.group.ChannelGroup;
import blob.panel.DefaultPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * Mixer Hardware Configuration.
 * Defines channel counts and layout configuration.
 */
public abstract class MixerConfig extends BaseDevice {

	public final boolean stereoBus;

	protected MixerConfig(int mainCount, int busCount, int auxCount, boolean stBus) {
		this.inputs.length = mainCount;
		this.buses.length = busCount;
		this.extras.length = 0;
		this.mains.length = 3;
		this.auxes.length = auxCount;
		inputs.chain(buses);
		setup();
		this.stereoBus = stBus;
	}

	@Override
	public final List<ChannelGroup> getStrips() {
		// Extras are left out of the strip list, so the order is inputs, buses, mains, auxes.
		List<ChannelGroup> channels = new ArrayList<>();
		channels.add(inputs);
		channels.add(buses);
		channels.add(mains);
		channels.add(auxes);
		return channels;
	}

	@Override
    public final float maxLevel() {
        // Same 18 that MeterParser produces for a zero meter byte.
        return 18f;
    }

	@Override
	public final DeviceSpec createSpec() {
		return new DefaultPanel();
	}

	public static final class SmallConfig extends MixerConfig {
		protected SmallConfig(boolean stBus) {
			super(64, 24, 8, stBus);
		}
		
		@Override
		public final String getModelName() {
			return "vi1";
		}
	}

	public static final class MediumConfig extends MixerConfig {
		protected MediumConfig(boolean stBus) {
			super(96, 32, 16, stBus);
		}
		
		@Override
		public final String getModelName() {
			return "vi4";
		}
	}

	public static final class CompactConfig extends MixerConfig {
		protected CompactConfig() {
			super(96, 24, 16, true);
		}
		
		@Override
		public final String getModelName() {
			return "vi1k";
		}
	}
	
	public static final class LargeConfig extends MixerConfig {
		protected LargeConfig() {
			super(128, 32, 16, true);
		}
		
		@Override
		public final String getModelName() {
			return "vi5k";
		}
	}

}
