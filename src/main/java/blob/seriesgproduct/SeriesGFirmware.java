package blob.seriesgproduct;

import blob.device2.AudioDevice;
import blob.effect.EffectBase;
import blob.mixer.MixerModel;
import blob.mixer20.ChannelController;
import blob.version.Version;
import blob.version.VersionNumber;

/**
 * The firmware line of a type 24 console, controlled by an {@link AudioDevice}. No file gives its
 * version numbers: it lists the plainest, 1.0.
 */
public final class SeriesGFirmware extends EffectBase
{

  public SeriesGFirmware(MixerModel owner, int variant)
  {
    super(owner, variant);
  }

  @Override
  public final ChannelController<?> createController()
  {
    return new AudioDevice(this);
  }

  @Override
  public final Version[] getVersions()
  {
    return new Version[] { VersionNumber.of(1, 0) };
  }

}
