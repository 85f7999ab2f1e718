/*
 * Firmware module of the Sonicview family: it creates a SonicviewController bound to itself and
 * declares the supported versions 2.2 through 2.5, in ascending order.
 */
package blob.sonicview;

import blob.mixer20.ChannelController;
import blob.mixer.MixerModel;
import blob.effect.EffectBase;
import blob.sonicviewcontrol.SonicviewController;
import blob.version.Version;
import blob.version.VersionNumber;

public final class SonicviewModule extends EffectBase {
	public SonicviewModule(final MixerModel model, final int version) {
		super(model, version);
	}

	@Override
	public ChannelController<?> createController() {
		return new SonicviewController(this);
	}

	@Override
	public Version[] getVersions() {
		return new Version[] {
				VersionNumber.of(2, 2),
				VersionNumber.of(2, 3),
				VersionNumber.of(2, 4),
				VersionNumber.of(2, 5)
		};
	}
}
