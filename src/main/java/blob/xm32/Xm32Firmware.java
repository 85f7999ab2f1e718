package blob.xm32;

import blob.effect.EffectBase;
import blob.mixer.MixerModel;
import blob.mixer20.ChannelController;
import blob.version.Version;
import blob.version.VersionNumber;

/**
 * The firmware line of the X32 and M32 consoles, controlled by an {@link Xm32Controller}. No file
 * gives a firmware number: the line takes the plain version 4.0.
 */
public final class Xm32Firmware extends EffectBase
{

	public Xm32Firmware(MixerModel model, int variant)
	{
		super(model, variant);
	}

	@Override
	public ChannelController<?> createController()
	{
		return new Xm32Controller(this);
	}

	@Override
	public Version[] getVersions()
	{
		return new Version[] { VersionNumber.of(4, 0) };
	}
}
