package blob.seriesgproduct;

import blob.config.ApplicationContext;
import blob.discovery.BaseDiscovery;
import blob.effect.EffectBase;
import blob.meter.MeterLayout;
import blob.mixer.MixOutput;
import blob.mixer.MixerFamily;
import blob.options.Option;
import blob.rta.RtaFollowPlugin;
import blob.settings.ControllerSettings;
import blob.version.Version;
import blob.version.VersionNumber;

import java.util.Arrays;
import java.util.List;

/**
 * The family of console type 24, whose layout {@link blob.mixer9.MixerLayout} names itself "qu5":
 * models 0-2 are the variants it gives 16, 24 and 32 local inputs, named Qu-5, Qu-6 and Qu-7 from
 * the smallest desk up (a choice: no file names them). Its brand is the SQ's (code 1), its 12
 * mixes are the layout's mixes. Its files hold no search of their own, so it has no discovery.
 */
public final class AllenHeathSeriesG extends MixerFamily
{

  public AllenHeathSeriesG()
  {
    super("Qu");
  }

  @Override
  public final int getBrandCode()
  {
    return 1;
  }

  @Override
  public final int getModelId()
  {
    return 24;
  }

  @Override
  public final String getModelName()
  {
    return "ah_qu5";
  }

  @Override
  public final BaseDiscovery createController(ApplicationContext context, ControllerSettings settings)
  {
    return null;
  }

  @Override
  public final EffectBase[] getFirmwares(int variant)
  {
    if (variant < 0 || variant > 2)
    {
      return new EffectBase[0];
    }
    return new EffectBase[] { new SeriesGFirmware(owner, variant) };
  }

  @Override
  public final Version findProtocol(String version)
  {
    return version == null ? null : VersionNumber.parse(version, 3, 10);
  }

  @Override
  public final List<MixOutput> getOutputs()
  {
    return Arrays.asList(new MixOutput("Qu-5", 0), new MixOutput("Qu-6", 1), new MixOutput("Qu-7", 2));
  }

  @Override
  public final Option<String>[] getMixes()
  {
    return channelOptions(12);
  }

  @Override
  public final MeterLayout getLayout()
  {
    return new RtaFollowPlugin();
  }

  @Override
  public final String getImagePath()
  {
    return null;
  }

}
