/*
 * Describes one TF firmware configuration. Its type picks two channel counts, which are stored in
 * the settings under "hac" and "inC". TfMixerDevice.createHostModel reads them back to size its
 * TfModel.
 */
package blob.tfdevice;

import blob.mixer20.ChannelController;
import blob.mixer.MixerModel;
import blob.effect.EffectBase;
import blob.tfmixer.TfMixerDevice;
import blob.version.Version;
import blob.version.VersionNumber;

public final class TfConfig extends EffectBase
{
    public TfConfig(final MixerModel mixer, final int type) {
        super(mixer, type);
        // Type 0, and any type other than 1 or 2, keeps 16 and 32. Type 1 gives 24 and 40, and
        // type 2 gives 32 and 40.
        int hac = 16;
        int inC = 32;
        if (type == 1) {
            hac = 24;
            inC = 40;
        }
        if (type == 2) {
            hac = 32;
            inC = 40;
        }
        this.getSettings().put("hac", hac);
        this.getSettings().put("inC", inC);
    }

    @Override public final ChannelController<?> createController()
    {
        return new TfMixerDevice(this);
    }

    @Override public final Version[] getVersions()
    {
        return new Version[] { VersionNumber.of(4, 50), VersionNumber.of(4, 55), VersionNumber.of(4, 56), VersionNumber.of(4, 57) };
    }
}
