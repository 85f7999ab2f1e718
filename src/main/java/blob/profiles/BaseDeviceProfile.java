/*
 * Describes the middle firmware profile. It sets the ufx flag, creates an ExtendedMixerDevice as
 * its controller, and lists the five versions built by ofHex(2, 0x0) through ofHex(2, 0x4).
 */
package blob.profiles;

import blob.devices2.ExtendedMixerDevice;
import blob.mixer.MixerModel;
import blob.mixer20.ChannelController;
import blob.effect.EffectBase;
import blob.version.Version;
import blob.version.VersionNumber;

public class BaseDeviceProfile
		extends EffectBase {
	public BaseDeviceProfile(
			final MixerModel owner, final int typeCode) {
		super(owner, typeCode);

		// CompactDeviceProfile inherits this flag through its super call.
		getSettings().setFlag("ufx", true);
	}

	@Override
	public ChannelController<?> createController() {
		return new ExtendedMixerDevice(this);
	}

	@Override
	public Version[] getVersions() {
		return new Version[] {
				VersionNumber.ofHex(2, 0x0),
				VersionNumber.ofHex(2, 0x1),
				VersionNumber.ofHex(2, 0x2),
				VersionNumber.ofHex(2, 0x3),
				VersionNumber.ofHex(2, 0x4),
		};
	}
}
