/*
 * Effect entry that reports a single version, 1.0, and builds a ChannelProcessor bound to itself
 * as its controller.
 */
package blob.mixer.device;

import blob.mixer20.ChannelController;
import blob.mixer.MixerModel;
import blob.mixer.processor.ChannelProcessor;
import blob.version.Version;
import blob.version.VersionNumber;
import blob.effect.EffectBase;

public final class DeviceSlot extends EffectBase {
    public DeviceSlot(MixerModel model, int index) { super(model, index); }

    @Override
    public final Version[] getVersions() {
        return new Version[]{VersionNumber.of(1, 0)};
    }

    @Override
    public final ChannelController<?> createController() {
        // Each call builds a new processor.
        return new ChannelProcessor(this);
    }
}
