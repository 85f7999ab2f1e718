package blob.rack;

import blob.effect.EffectBase;
import blob.mixer.MixerModel;
import blob.mixer20.ChannelController;
import blob.plugin.MultibandPlugin;
import blob.version.Version;
import blob.version.VersionNumber;

/**
 * The firmware line of the HD consoles: the one version their discovery reports, controlled by a
 * {@link MultibandPlugin}.
 */
public final class HdRackSlot extends EffectBase {
    public HdRackSlot(MixerModel owner, int typeCode) {
        super(owner, typeCode);
    }

    @Override
    public final ChannelController<?> createController() {
        return new MultibandPlugin(this);
    }

    @Override
    public final Version[] getVersions() {
        return new Version[]{VersionNumber.of(1, 24)};
    }
}
