package blob.basicfamily;

import blob.config.ApplicationContext;
import blob.discovery.BaseDiscovery;
import blob.driver.DriverProvider;
import blob.effect.EffectBase;
import blob.meter.MeterLayout;
import blob.mixer.MixOutput;
import blob.mixer.MixerFamily;
import blob.options.Option;
import blob.rta.RtaFollowPlugin;
import blob.settings.ControllerSettings;
import blob.version.Version;
import blob.version.VersionNumber;

import java.util.Collections;
import java.util.List;

/**
 * The Avantis family, console type 10: one model, the Avantis, numbered 0 as
 * {@link DriverProvider#modelIdOf(String)} numbers it, found and connected by {@link DriverProvider},
 * with one firmware line ({@link AvantisFirmware}). Its brand code is 1, that of the dLive and SQ
 * families of the same maker. No file gives its firmware versions: it accepts 1.0. Its 40 mixes
 * are the buses {@link blob.avantis.AvantisDevice#busCount()} gives.
 */
public final class BasicFamily extends MixerFamily
{

  public BasicFamily()
  {
    super("Avantis");
  }

  @Override
  public int getBrandCode()
  {
    return 1;
  }

  @Override
  public int getModelId()
  {
    return 10;
  }

  @Override
  public String getModelName()
  {
    return "ah_avantis";
  }

  @Override
  public BaseDiscovery createController(ApplicationContext context, ControllerSettings settings)
  {
    return new DriverProvider(context == null ? new ApplicationContext() : context);
  }

  @Override
  public EffectBase[] getFirmwares(int variant)
  {
    if (variant != 0)
    {
      return new EffectBase[0];
    }
    return new EffectBase[] { new AvantisFirmware(owner, variant) };
  }

  @Override
  public Version findProtocol(String version)
  {
    return VersionNumber.parse(version, 2, 10);
  }

  @Override
  public List<MixOutput> getOutputs()
  {
    return Collections.singletonList(new MixOutput("Avantis", 0));
  }

  @Override
  public Option<String>[] getMixes()
  {
    return channelOptions(40);
  }

  @Override
  public MeterLayout getLayout()
  {
    return new RtaFollowPlugin();
  }

  @Override
  public String getImagePath()
  {
    return "avantis";
  }

}
