package blob.profiles;

import blob.config.ApplicationContext;
import blob.discovery.BaseDiscovery;
import blob.effect.EffectBase;
import blob.meter.MeterLayout;
import blob.mixer.MixOutput;
import blob.mixer.MixerFamily;
import blob.mixer15.ConsoleFirmware;
import blob.mixer15.ConsoleModels;
import blob.mixer15.MixerConnection;
import blob.options.Option;
import blob.processing.DefaultProcessor;
import blob.settings.ControllerSettings;
import blob.version.Version;
import blob.version.VersionNumber;

import java.util.ArrayList;
import java.util.List;

/**
 * The family of console type 18, found and connected by its {@link MixerConnection}; its models are
 * those of {@link ConsoleModels}, each running the {@link ConsoleFirmware} line. No file gives its
 * brand code, so it takes 7, the first free one.
 */
public final class MixerProfile extends MixerFamily
{

  public MixerProfile()
  {
    super("StudioLive");
  }

  @Override
  public int getBrandCode()
  {
    return 7;
  }

  @Override
  public int getModelId()
  {
    return 18;
  }

  @Override
  public String getModelName()
  {
    return "studiolive";
  }

  @Override
  public BaseDiscovery createController(ApplicationContext context, ControllerSettings settings)
  {
    return new MixerConnection(context);
  }

  @Override
  public EffectBase[] getFirmwares(int variant)
  {
    return new EffectBase[] { new ConsoleFirmware(owner, variant) };
  }

  @Override
  public Version findProtocol(String version)
  {
    return version == null ? null : VersionNumber.parse(version, 2, 10);
  }

  @Override
  public List<MixOutput> getOutputs()
  {
    List<MixOutput> outputs = new ArrayList<>();
    for (ConsoleModels.Model model : ConsoleModels.all())
    {
      outputs.add(new MixOutput(model.name, model.id));
    }
    return outputs;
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
    return "studiolive";
  }

}
