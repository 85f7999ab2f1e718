/*
 * Describes the CL mixer family to the host: its fixed brand and model codes and name, how a
 * connected console is detected, which effect firmware and protocol version apply, the three
 * output models, 24 channel options and the meter layout. Each override returns a constant or a
 * new object, and the only shared value is the owner handed to each new ClEffect.
 */
package blob.cl;

import blob.config.ApplicationContext;
import blob.un.ModelDetector;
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

public final class ClDescriptor extends MixerFamily {
    public ClDescriptor() {
        super("CL");
    }

    @Override
    public final int getBrandCode() {
        return 5;
    }

    @Override
    public final int getModelId() {
        return 25;
    }

    @Override
    public final String getModelName() {
        return "yam_cl";
    }

    @Override
    public final boolean isExperimental() {
        return false;
    }

    @Override
    public final BaseDiscovery createController(ApplicationContext env, ControllerSettings opts) {
        // The detector receives the same model id 25 that getModelId returns, so the two values
        // must change together.
        return new ModelDetector(env, 25);
    }

    @Override
    public final EffectBase[] getFirmwares(int index) {
        // A new single-element array is built on each call, so each index gets its own ClEffect
        // tied to this family's owner.
        return new EffectBase[]{new ClEffect(this.owner, index)};
    }

    @Override
    public final Version findProtocol(String s) {
        // The first character of s is dropped and the rest goes to VersionNumber.parse with 2 and
        // 10; an empty s makes substring throw StringIndexOutOfBoundsException.
        return VersionNumber.parse(s.substring(1), 2, 10);
    }

    @Override
    public final List<MixOutput> getOutputs() {
        // The three outputs carry the indices 0, 1 and 2 in the listed order CL1, CL3, CL5.
        return Arrays.asList(new MixOutput[]{new MixOutput("CL1", 0), new MixOutput("CL3", 1), new MixOutput("CL5", 2)});
    }

    @Override
    public final Option<String>[] getMixes() {
        return this.channelOptions(24);
    }

    @Override
    public final MeterLayout getLayout() {
        return new DefaultProcessor();
    }

    @Override
    public final String getImagePath() {
        return "ycl";
    }

    @Override
    public final boolean isHidden() {
        return false;
    }
}
