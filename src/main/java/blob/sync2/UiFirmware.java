package blob.sync2;

import blob.effect.EffectBase;
import blob.mixer.MixerModel;
import blob.mixer20.ChannelController;
import blob.version.Version;
import blob.version.VersionNumber;

/**
 * The firmware line of a Ui console, controlled by a {@link UiMixer}. No file gives its version
 * numbers: it lists the plainest, 1.0.
 */
public final class UiFirmware extends EffectBase {
    public UiFirmware(MixerModel owner, int variant) {
        super(owner, variant);
    }

    @Override
    public ChannelController<?> createController() {
        return new UiMixer(this);
    }

    @Override
    public Version[] getVersions() {
        return new Version[]{VersionNumber.of(1, 0)};
    }
}
