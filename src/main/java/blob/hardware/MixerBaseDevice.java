package blob.hardware;

import blob.avantis.MixerBase;
import blob.avantis.PeqPresets;
import blob.channel.Channel;
import blob.device.DeviceSpec;
import blob.host.HostInfo;

/**
 * The console model of the dLive family: 128 input channels, 16 stereo FX returns, and of its 64
 * mixes 32 mono auxes, 16 mono groups, 8 mono matrices and a stereo main; 24 DCAs and 8 mute
 * groups. How the 64 mixes are split is the console's setting, which no file here gives; this is a
 * plain split of them.
 */
public final class MixerBaseDevice extends MixerBase {
	public final HostInfo host;

	public MixerBaseDevice(HostInfo host) {
		this.host = host;
		monoInputs.length = 128;
		fxReturns.length = 16;
		monoAuxes.length = 32;
		monoGroups.length = 16;
		monoMatrices.length = 8;
		stereoMains.length = 1;
		controlGroups.length = 24;

		monoInputs.addRoute(monoAuxes);
		monoInputs.addRoute(monoGroups);
		monoInputs.addRoute(monoMatrices);
		fxReturns.routes = monoInputs.routes;
		monoGroups.addRoute(monoAuxes);
		monoGroups.addRoute(monoMatrices);
		stereoMains.addRoute(monoMatrices);
		rebuild();
	}

	/**
	 * One strip a channel of each channel type the model gives channels.
	 */
	@Override
	public int getChannelCount() {
		int count = 0;
		for (Channel type : getStrips()) {
			count += type.length;
		}
		return count;
	}

	@Override
	public DeviceSpec createDeviceSpec() {
		return new PeqPresets();
	}

	@Override
	public int channelCount() {
		return monoInputs.length;
	}

	@Override
	public int busCount() {
		return 64;
	}

	@Override
	public int mainCount() {
		return stereoMains.length;
	}

	@Override
	public int outputCount() {
		return monoAuxes.length + monoGroups.length + monoMatrices.length + 2 * stereoMains.length;
	}

	@Override
	public int controlGroupCount() {
		return controlGroups.length;
	}

	@Override
	public int muteGroupCount() {
		return 8;
	}

	@Override
	public int layerCount() {
		return 6;
	}

	@Override
	public String modelId() {
		return "dlive";
	}
}
