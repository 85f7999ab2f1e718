/*
 * Describes the mixer family as a whole: model id 11, brand code 1, a model name, an image path,
 * one output and a 64-entry input name table. getFirmwares returns its three profiles in the order
 * full, base, compact, each built with the same owner and type code. findProtocol turns a version
 * string into a hex version number.
 */
package blob.profiles;

import blob.config.ApplicationContext;
import blob.effect.EffectBase;
import blob.version.Version;
import blob.version.VersionNumber;

import java.util.Collections;
import java.util.List;

public final class DLiveDeviceProfile
		extends blob.mixer.MixerFamily {
	public DLiveDeviceProfile() {
		super("dLive");
	}

	@Override
	public final int getModelId() {
		return 11;
	}

	@Override
	public final String getModelName() {
		return "ah_dlive";
	}

	@Override
	public final int getBrandCode() {
		return 0x01;
	}

	@Override
	public final blob.discovery.BaseDiscovery createController(
			final blob.config.ApplicationContext am,
			final blob.settings.ControllerSettings   cs) {
		return new blob.support.MixerDiscovery(am);
	}

	@Override
	public final Version findProtocol(final String d) {
		// parse receives 2 and 0x10 along with the string, and only the resulting parts are
		// carried into the new hex version.
		final VersionNumber version =
				VersionNumber.parse(d, 2, 0x10);
		return new VersionNumber.HexVersionNumber(version.parts);
	}

	@Override
	public final List<blob.mixer.MixOutput> getOutputs() {
		return Collections.singletonList(
				new blob.mixer.MixOutput("dLive", 0));
	}

	@Override
	public final blob.options.Option<String>[] getMixes() {
		return blob.names.InputNameTable.create(64, 0x20);
	}

	@Override
	public final blob.meter.MeterLayout getLayout() {
		return new blob.rta.RtaFollowPlugin();
	}

	@Override
	public final String getImagePath() {
		return "dlive";
	}

	@Override
	public final EffectBase[] getFirmwares(
			final int typeCode) {
		return new EffectBase[] {
				new FullDeviceProfile(this.owner, typeCode),
				new BaseDeviceProfile(this.owner, typeCode),
				new CompactDeviceProfile(this.owner, typeCode),
		};
	}
}
