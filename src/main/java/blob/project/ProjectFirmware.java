package blob.project;

import blob.effect.EffectBase;
import blob.mixer.MixerModel;
import blob.mixer20.ChannelController;
import blob.version.Version;
import blob.version.VersionNumber;

/**
 * The firmware line of a CQ console, controlled by a {@link Project}. No file gives its version
 * numbers: it lists the plainest, 1.0.
 */
public final class ProjectFirmware extends EffectBase
{
	public ProjectFirmware(MixerModel owner, int variant)
	{
		super(owner, variant);
	}

	@Override
	public final ChannelController<?> createController()
	{
		return new Project(this);
	}

	@Override
	public final Version[] getVersions()
	{
		return new Version[] { VersionNumber.of(1, 0) };
	}
}
