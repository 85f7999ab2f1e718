package blob.profiles;

import blob.core.Device;
import blob.devices2.CompactMixerDevice;
import blob.mixer.MixerModel;
import blob.version.VersionNumber;

public final class CompactDeviceProfile
		extends BaseDeviceProfile {
	public CompactDeviceProfile(
			final MixerModel owner, final int typeCode) {
		super(owner, typeCode);

		// The compact profile adds these properties on top of the ufx flag set by its parent.
		this.properties.setFlag("gTg", true);

		this.properties.setValue("pv", 0x2);

		this.properties.setFlag("cs", true);
	}

	@Override
	public final Device<?> createDevice() {
		return new CompactMixerDevice(this);
	}

	@Override
	public final blob.version.Version[] getVersions() {
		return new blob.version.Version[] {
				VersionNumber.ofHex(2, 0x11),
		};
	}
}
