package blob.models;

import blob.mixer.MixerModel;
import blob.nm.SofModel;
import blob.version.Version;
import blob.version.VersionNumber;

/**
 * The firmware line of console type 6, controlled by {@link blob.nj.SofRouting}. No file gives
 * its firmware numbers, so it lists the plainest one, 1.0.
 */
public final class SeriesFirmware extends SofModel
{

  public SeriesFirmware(MixerModel model, int variant)
  {
    super(model, variant);
  }

  @Override
  public Version[] getVersions()
  {
    return new Version[] { VersionNumber.of(1, 0) };
  }

}
