package blob.host;

import blob.effect.EffectBase;
import blob.mixer.MixerModel;
import blob.mixer17.StereoMixer;
import blob.mixer20.ChannelController;
import blob.version.Version;
import blob.version.VersionNumber;

/**
 * The firmware line of the stereo mixer models; its controller is a StereoMixer.
 */
public final class StereoMixerHost extends EffectBase {
    public StereoMixerHost(MixerModel model, int variant) {
        super(model, variant);
    }

    @Override
    public final Version[] getVersions() {
        return new Version[]{VersionNumber.of(1, 0)};
    }

    @Override
    public final ChannelController<?> createController() {
        return new StereoMixer(this);
    }
}
