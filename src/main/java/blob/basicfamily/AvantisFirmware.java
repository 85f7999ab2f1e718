package blob.basicfamily;

import blob.avantis.AvantisController;
import blob.effect.EffectBase;
import blob.mixer.MixerModel;
import blob.mixer20.ChannelController;
import blob.version.Version;
import blob.version.VersionNumber;

/**
 * The firmware line of an Avantis console, controlled by an {@link AvantisController}; its version
 * is the one the family chose (1.0).
 */
public final class AvantisFirmware extends EffectBase
{

  public AvantisFirmware(MixerModel model, int variant)
  {
    super(model, variant);
  }

  @Override
  public ChannelController<?> createController()
  {
    return new AvantisController(this);
  }

  @Override
  public Version[] getVersions()
  {
    return new Version[] { VersionNumber.of(1, 0) };
  }

}
