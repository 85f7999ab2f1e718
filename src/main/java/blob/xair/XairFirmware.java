package blob.xair;

import blob.effect.EffectBase;
import blob.mixer.MixerModel;
import blob.mixer20.ChannelController;
import blob.version.Version;
import blob.version.VersionNumber;

/**
 * The firmware line of the X-Air consoles, controlled by an {@link XairController}. No file gives a
 * firmware number: the line takes the plain version 1.0.
 */
public final class XairFirmware extends EffectBase
{

	public XairFirmware(MixerModel model, int variant)
	{
		super(model, variant);
	}

	@Override
	public ChannelController<?> createController()
	{
		return new XairController(this);
	}

	@Override
	public Version[] getVersions()
	{
		return new Version[] { VersionNumber.of(1, 0) };
	}
}
