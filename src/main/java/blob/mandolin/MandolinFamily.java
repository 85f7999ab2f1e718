package blob.mandolin;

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
 * The family of the DL-series consoles (console type 2, which no file gives: the plainest free
 * number), found by its {@link MandolinDiscovery}, numbered as the discovery numbers them. No file
 * gives its brand code either: it takes 4, the lowest code no other family uses.
 */
public final class MandolinFamily extends MixerFamily {
    public MandolinFamily() {
        super("DL");
    }

    @Override
    public final int getBrandCode() {
        return 4;
    }

    @Override
    public final int getModelId() {
        return 2;
    }

    @Override
    public final String getModelName() {
        return "mackie-dl";
    }

    @Override
    public final BaseDiscovery createController(ApplicationContext context, ControllerSettings settings) {
        return new MandolinDiscovery(context == null ? new ApplicationContext() : context);
    }

    @Override
    public final EffectBase[] getFirmwares(int variant) {
        if (variant < 0 || variant > 5) {
            return new EffectBase[0];
        }
        return new EffectBase[]{new MandolinFirmware(owner, variant)};
    }

    @Override
    public final Version findProtocol(String version) {
        return version == null ? null : VersionNumber.parse(version, 2, 10);
    }

    @Override
    public final List<MixOutput> getOutputs() {
        return Arrays.asList(new MixOutput("DL32S", 0), new MixOutput("DL32SE", 1), new MixOutput("DL32R", 2),
                new MixOutput("DL16S", 3), new MixOutput("DL16SE", 4), new MixOutput("DL1608", 5));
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
        return null;
    }
}
