package blob.series;

import blob.effect.EffectBase;
import blob.mixer.MixerModel;
import blob.mixer20.ChannelController;
import blob.version.Version;
import blob.version.VersionNumber;

/**
 * The firmware line of the TouchMix consoles, the model's size as its variant, controlled by a
 * {@link TouchMixController}. No file names a firmware version, so it supports 1.0, the version
 * the console's parameter list gives in its Version attribute.
 */
public final class TouchMixFirmware extends EffectBase
{

  public TouchMixFirmware(MixerModel owner, int variant)
  {
    super(owner, variant);
  }

  @Override
  public ChannelController<?> createController()
  {
    return new TouchMixController(this);
  }

  @Override
  public Version[] getVersions()
  {
    return new Version[] { VersionNumber.of(1, 0) };
  }

}
