/*
 * Describes the full firmware profile. It extends EffectBase directly, so none of
 * BaseDeviceProfile's flags apply. It creates a plain MixerDevice and lists eight versions, from
 * ofHex(1, 0x93) to ofHex(1, 0x9a).
 */
package blob.profiles;

import blob.devices2.MixerDevice;
import blob.mixer.MixerModel;
import blob.mixer20.ChannelController;
import blob.version.VersionNumber;

public final class FullDeviceProfile
		extends blob.effect.EffectBase {
	public FullDeviceProfile(
			final MixerModel owner, final int typeCode) {
		super(owner, typeCode);
	}

	@Override
	public final ChannelController<?> createController() {
		return new MixerDevice(this);
	}

	@Override
	public final blob.version.Version[] getVersions() {
		return new blob.version.Version[]{
				VersionNumber.ofHex(1, 0x93),
				VersionNumber.ofHex(1, 0x94),
				VersionNumber.ofHex(1, 0x95),
				VersionNumber.ofHex(1, 0x96),
				VersionNumber.ofHex(1, 0x97),
				VersionNumber.ofHex(1, 0x98),
				VersionNumber.ofHex(1, 0x99),
				VersionNumber.ofHex(1, 0x9a),
		};
	}
}
