/*
 * Describes the QL mixer family: fixed brand code, model id and names, two output models, 16 mix
 * options and a default meter layout, plus factories for its discovery and its single firmware
 * entry. It reports itself as neither visible nor supported.
 */
package blob.ql2;

import blob.options.Option;
import blob.config.ApplicationContext;
import blob.mixer.MixOutput;
import blob.mixer.MixerFamily;
import blob.processing.DefaultProcessor;
import blob.un.ModelDetector;
import blob.version.Version;
import blob.version.VersionNumber;
import blob.effect.EffectBase;
import blob.meter.MeterLayout;
import blob.discovery.BaseDiscovery;
import blob.settings.ControllerSettings;

import java.util.Arrays;
import java.util.List;

public final class QlProvider extends MixerFamily {
    public QlProvider() {
        super("QL");
    }

    @Override
    public int getBrandCode() {
        return 5;
    }

    @Override
    public String getModelName() {
        return "yam_ql";
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public int getModelId() {
        return 26;
    }

    @Override
    public BaseDiscovery createController(ApplicationContext context, ControllerSettings settings) {
        // Discovery is built with the same 26 that getModelId returns.
        return new ModelDetector(context, 26);
    }

    @Override
    public EffectBase[] getFirmwares(int index) {
        // One QlChannel per call, tied to the owning model and the given index.
        return new EffectBase[]{new QlChannel(this.owner, index)};
    }

    @Override
    public Version findProtocol(String text) {
        // The first character is dropped before parsing, so an empty string makes substring throw
        // StringIndexOutOfBoundsException.
        return VersionNumber.parse(text.substring(1), 2, 10);
    }

    @Override
    public List<MixOutput> getOutputs() {
        return Arrays.asList(new MixOutput("QL1", 0), new MixOutput("QL5", 1));
    }

    @Override
    public Option<String>[] getMixes() {
        return this.channelOptions(16);
    }

    @Override
    public MeterLayout getLayout() {
        return new DefaultProcessor();
    }

    @Override
    public String getImagePath() {
        return "yql";
    }

    @Override
    public boolean isSupported() {
        return false;
    }
}
