/*
 * Narrows BaseDeviceProfile for the compact device. On top of the inherited ufx flag it sets the
 * gTg and cs flags and the integer pv to 2, creates a CompactMixerDevice, and lists the single
 * version ofHex(2, 0x11).
 */
package blob.profiles;

import blob.devices2.CompactMixerDevice;
import blob.mixer.MixerModel;
import blob.mixer20.ChannelController;
import blob.version.VersionNumber;

public final class CompactDeviceProfile
		extends BaseDeviceProfile {
	public CompactDeviceProfile(
			final MixerModel owner, final int typeCode) {
		super(owner, typeCode);

		getSettings().setFlag("gTg", true);

		getSettings().putInt("pv", 0x2);

		getSettings().setFlag("cs", true);
	}

	@Override
	public final ChannelController<?> createController() {
		return new CompactMixerDevice(this);
	}

	@Override
	public final blob.version.Version[] getVersions() {
		return new blob.version.Version[] {
				VersionNumber.ofHex(2, 0x11),
		};
	}
}
