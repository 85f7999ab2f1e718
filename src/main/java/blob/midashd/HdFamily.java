package blob.midashd;

import blob.config.ApplicationContext;
import blob.discovery.BaseDiscovery;
import blob.effect.EffectBase;
import blob.meter.MeterLayout;
import blob.mixer.MixOutput;
import blob.mixer.MixerFamily;
import blob.options.Option;
import blob.processing.DefaultProcessor;
import blob.rack.HdRackSlot;
import blob.settings.ControllerSettings;
import blob.version.Version;
import blob.version.VersionNumber;

import java.util.Collections;
import java.util.List;

/** The family of the Midas HD consoles (console type 22), found by its {@link DiscoveryService}. **/
public final class HdFamily extends MixerFamily {
  public HdFamily() {
    super("HD");
  }

  @Override
  public final int getBrandCode() {
    return 2;
  }

  @Override
  public final int getModelId() {
    return 22;
  }

  @Override
  public final String getModelName() {
    return "midas-hd";
  }

  @Override
  public final BaseDiscovery createController(ApplicationContext context, ControllerSettings settings) {
    return new DiscoveryService(context);
  }

  @Override
  public final EffectBase[] getFirmwares(int variant) {
    return new EffectBase[] { new HdRackSlot(owner, variant) };
  }

  @Override
  public final Version findProtocol(String version) {
    return VersionNumber.parse(version, 2, 10);
  }

  /** The one model that the discovery reports, as number 0. **/
  @Override
  public final List<MixOutput> getOutputs() {
    return Collections.singletonList(new MixOutput("HD96-24", 0));
  }

  @Override
  public final Option<String>[] getMixes() {
    return channelOptions(0);
  }

  @Override
  public final MeterLayout getLayout() {
    return new DefaultProcessor();
  }

  @Override
  public final String getImagePath() {
    return "midas-hd";
  }
}
