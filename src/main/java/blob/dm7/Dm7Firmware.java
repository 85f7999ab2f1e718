package blob.dm7;

import blob.effect.EffectBase;
import blob.mixer.MixerModel;
import blob.mixer20.ChannelController;
import blob.version.Version;
import blob.version.VersionNumber;

/**
 * The firmware line of a DM7 console, controlled by a {@link Dm7Device}; its version is the one
 * the family chose (1.0).
 */
public final class Dm7Firmware extends EffectBase
{
	public Dm7Firmware(MixerModel model, int variant)
	{
		super(model, variant);
	}

	@Override
	public ChannelController<?> createController()
	{
		return new Dm7Device(this);
	}

	@Override
	public Version[] getVersions()
	{
		return new Version[] { VersionNumber.of(1, 0) };
	}
}
