/*
 * Firmware entry whose controller is a ModuleContext over itself and which accepts two versions,
 * built from (5, 81) and (5, 90).
 */
package blob.ql2;

import blob.mixer.MixerModel;
import blob.module.ModuleContext;
import blob.version.Version;
import blob.version.VersionNumber;
import blob.mixer20.ChannelController;
import blob.effect.EffectBase;

public final class QlChannel extends EffectBase {
    public QlChannel(MixerModel model, int modelId) {
        super(model, modelId);
    }

    @Override
    public ChannelController<?> createController() {
        return new ModuleContext(this);
    }

    @Override
    public Version[] getVersions() {
        return new Version[]{VersionNumber.of(5, 81), VersionNumber.of(5, 90)};
    }
}
