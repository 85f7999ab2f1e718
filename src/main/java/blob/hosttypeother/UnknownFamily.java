package blob.hosttypeother;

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

import java.util.ArrayList;
import java.util.List;

/**
 * A console type whose family this build does not hold: it lists no models or firmwares, is not
 * offered in the lists, and a connection to it ends as an unknown model.
 */
public class UnknownFamily extends MixerFamily
{

  private final int type;

  public UnknownFamily(int type)
  {
    super("Type " + type);
    this.type = type;
  }

  @Override
  public int getBrandCode()
  {
    return 0;
  }

  @Override
  public int getModelId()
  {
    return type;
  }

  @Override
  public String getModelName()
  {
    return getName();
  }

  @Override
  public boolean isVisible()
  {
    return false;
  }

  @Override
  public boolean isSupported()
  {
    return false;
  }

  @Override
  public BaseDiscovery createController(ApplicationContext context, ControllerSettings settings)
  {
    return null;
  }

  @Override
  public EffectBase[] getFirmwares(int variant)
  {
    return new EffectBase[0];
  }

  @Override
  public Version findProtocol(String version)
  {
    return null;
  }

  @Override
  public List<MixOutput> getOutputs()
  {
    return new ArrayList<>();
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
    return null;
  }
}
