package blob.mandolin;

import blob.effect.EffectBase;
import blob.mb.MixerDevice;
import blob.mixer.MixerModel;
import blob.mixer20.ChannelController;
import blob.version.Version;
import blob.version.VersionNumber;

/**
 * The firmware line of a DL-series console, controlled by a {@link MixerDevice}. No file gives its
 * version numbers: it lists the plainest, 1.0.
 */
public final class MandolinFirmware extends EffectBase {
    public MandolinFirmware(MixerModel owner, int variant) {
        super(owner, variant);
    }

    @Override
    public final ChannelController<?> createController() {
        return new MixerDevice(this);
    }

    @Override
    public final Version[] getVersions() {
        return new Version[]{VersionNumber.of(1, 0)};
    }
}
