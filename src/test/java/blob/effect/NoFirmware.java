package blob.effect;

import blob.mixer20.ChannelController;
import blob.version.Version;

/**
 * A firmware line with no versions and no controller of its own, for tests that build a console
 * family's controller directly.
 */
public final class NoFirmware extends EffectBase {
	public NoFirmware() {
		super(null, 0);
	}

	@Override
	public ChannelController<?> createController() {
		return null;
	}

	@Override
	public Version[] getVersions() {
		return new Version[0];
	}
}
