package blob.models;

import blob.config.ApplicationContext;
import blob.discovery.BaseDiscovery;
import blob.effect.EffectBase;
import blob.meter.MeterLayout;
import blob.mixer.MixOutput;
import blob.mixer.MixerFamily;
import blob.options.Option;
import blob.processing.DefaultProcessor;
import blob.settings.ControllerSettings;
import blob.version.Version;
import blob.version.VersionNumber;
import blob.wingremote.MixerConnection;

import java.util.Arrays;
import java.util.List;

/**
 * The family of console type 6: its three models by the ids that {@link MixerConnection} gives
 * them, one firmware line ({@link SeriesFirmware}), found and driven by {@link MixerConnection}.
 * No file names its brand, so it is listed under brand code 3, named after the family.
 */
public final class ConsoleSeries extends MixerFamily
{

  public ConsoleSeries()
  {
    super("Wing");
  }

  @Override
  public int getBrandCode()
  {
    return 3;
  }

  @Override
  public int getModelId()
  {
    return 6;
  }

  @Override
  public String getModelName()
  {
    return "wing";
  }

  @Override
  public BaseDiscovery createController(ApplicationContext context, ControllerSettings settings)
  {
    return new MixerConnection(context);
  }

  @Override
  public EffectBase[] getFirmwares(int variant)
  {
    return new EffectBase[] { new SeriesFirmware(owner, variant) };
  }

  @Override
  public Version findProtocol(String version)
  {
    return VersionNumber.parse(version, 2, 10);
  }

  @Override
  public List<MixOutput> getOutputs()
  {
    return Arrays.asList(new MixOutput("Wing", 0), new MixOutput("Wing Compact", 1), new MixOutput("Wing Rack", 2));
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
    return "wing";
  }

}
