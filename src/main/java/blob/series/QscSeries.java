package blob.series;

import blob.config.ApplicationContext;
import blob.discovery.BaseDiscovery;
import blob.effect.EffectBase;
import blob.meter.MeterLayout;
import blob.mixer.MixOutput;
import blob.mixer.MixerFamily;
import blob.options.Option;
import blob.processing.DefaultProcessor;
import blob.remote.Discovery;
import blob.settings.ControllerSettings;
import blob.version.Version;
import blob.version.VersionNumber;

import java.util.Arrays;
import java.util.List;

/**
 * The family of the TouchMix consoles (console type 19), found by its {@link Discovery}; its models
 * are the three sizes that the discovery numbers 0 to 2. No file gives its brand code, so it is its
 * type number, and the brand is listed under the family's name.
 */
public final class QscSeries extends MixerFamily
{

  public QscSeries()
  {
    super("TouchMix");
  }

  @Override
  public int getBrandCode()
  {
    return 19;
  }

  @Override
  public int getModelId()
  {
    return 19;
  }

  @Override
  public String getModelName()
  {
    return "touchmix";
  }

  @Override
  public BaseDiscovery createController(ApplicationContext context, ControllerSettings settings)
  {
    return new Discovery(context);
  }

  @Override
  public EffectBase[] getFirmwares(int variant)
  {
    return new EffectBase[] { new TouchMixFirmware(owner, variant) };
  }

  @Override
  public Version findProtocol(String version)
  {
    return version == null ? null : VersionNumber.parse(version, 2, 10);
  }

  @Override
  public List<MixOutput> getOutputs()
  {
    return Arrays.asList(new MixOutput("TouchMix-8", 0), new MixOutput("TouchMix-16", 1),
        new MixOutput("TouchMix-30 Pro", 2));
  }

  @Override
  public Option<String>[] getMixes()
  {
    return channelOptions(0);
  }

  @Override
  public MeterLayout getLayout()
  {
    return new DefaultProcessor();
  }

  @Override
  public String getImagePath()
  {
    return "touchmix";
  }

}
