package blob.sync2;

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

import java.util.Arrays;
import java.util.List;

/**
 * The family of the Ui consoles, found and connected by {@link DiscoveryService}, its models
 * numbered as the discovery numbers them (Ui12, Ui16, Ui24R as 0-2), each on the {@link UiFirmware}
 * line. No file gives its console type: it takes 12, a chosen number, the lowest type whose host
 * wrapped no family and that no file ties to another console. Its brand code is the Vi family's
 * (6), as both are one maker's.
 */
public final class UiFamily extends MixerFamily {
    public UiFamily() {
        super("Ui");
    }

    @Override
    public int getBrandCode() {
        return 6;
    }

    @Override
    public int getModelId() {
        return 12;
    }

    @Override
    public String getModelName() {
        return "soundcraft-ui";
    }

    @Override
    public BaseDiscovery createController(ApplicationContext context, ControllerSettings settings) {
        return new DiscoveryService(context == null ? new ApplicationContext() : context);
    }

    @Override
    public EffectBase[] getFirmwares(int variant) {
        if (variant < 0 || variant > 2) {
            return new EffectBase[0];
        }
        return new EffectBase[]{new UiFirmware(owner, variant)};
    }

    @Override
    public Version findProtocol(String version) {
        return version == null ? null : VersionNumber.parse(version, 2, 10);
    }

    @Override
    public List<MixOutput> getOutputs() {
        return Arrays.asList(new MixOutput("Ui12", 0), new MixOutput("Ui16", 1), new MixOutput("Ui24R", 2));
    }

    @Override
    public Option<String>[] getMixes() {
        return channelOptions(0);
    }

    @Override
    public MeterLayout getLayout() {
        return new DefaultProcessor();
    }

    @Override
    public String getImagePath() {
        return null;
    }
}
