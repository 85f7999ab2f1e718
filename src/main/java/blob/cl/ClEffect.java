/*
 * Effect firmware entry for the CL family: each controller it creates is a new ModuleContext
 * wrapping this effect, and it lists the versions built from (5, 81) and (5, 90).
 */
package blob.cl;

import blob.module.ModuleContext;
import blob.mixer20.ChannelController;
import blob.effect.EffectBase;
import blob.mixer.MixerModel;
import blob.version.Version;
import blob.version.VersionNumber;

public final class ClEffect extends EffectBase {
    public ClEffect(MixerModel model, int index) {
        super(model, index);
    }

    @Override
    public final ChannelController<?> createController() {
        return new ModuleContext(this);
    }

    @Override
    public final Version[] getVersions() {
        return new Version[]{VersionNumber.of(5, 81), VersionNumber.of(5, 90)};
    }
}
