package blob.host;

import blob.effect.EffectBase;
import blob.mixer.MixerModel;
import blob.mixer17.LargeMixer;
import blob.mixer20.ChannelController;
import blob.version.Version;
import blob.version.VersionNumber;

/**
 * The firmware line of the large mixer models; its controller is a LargeMixer.
 */
public final class LargeMixerHost extends EffectBase {
    public LargeMixerHost(MixerModel model, int variant) {
        super(model, variant);
    }

    @Override
    public final Version[] getVersions() {
        return new Version[]{VersionNumber.of(1, 0)};
    }

    @Override
    public final ChannelController<?> createController() {
        return new LargeMixer(this);
    }
}
