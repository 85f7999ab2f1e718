package blob.mixer15;

import blob.effect.EffectBase;
import blob.mixer.MixerModel;
import blob.mixer20.ChannelController;
import blob.version.Version;
import blob.version.VersionNumber;

/**
 * The firmware line of this family's consoles, the model's number as its variant, controlled by a
 * {@link ConsoleController}. No file names a firmware version, so it supports 1.0, the plainest.
 */
public final class ConsoleFirmware extends EffectBase {
	public ConsoleFirmware(MixerModel owner, int variant) {
		super(owner, variant);
	}

	@Override
	public ChannelController<?> createController() {
		return new ConsoleController(this);
	}

	@Override
	public Version[] getVersions() {
		return new Version[]{VersionNumber.of(1, 0)};
	}
}
