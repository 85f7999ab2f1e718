/*
 * Sets up a mixer layout. The constructor sizes the input, stereo input, PAFL, monitor and
 * control-group sets, then fills the route tables that say which bus sets each source can feed. It
 * then builds the channel parameter lists and, unless told not to, applies default settings.
 * applySettings sizes the aux, group, FX send, matrix and main sets from a DrBoxIdentification,
 * chooses whether inputs and groups route straight to mains, and ends with rebuild().
 */
package blob.avantis;

import blob.channel3.DrBoxIdentification;
import blob.avantis.MixerBase;
import blob.device.DeviceSpec;
import blob.channel.Channel;

public class AvantisDevice extends MixerBase {
    public AvantisDevice() {
        this(true);
    }

    /**
     * Passing false skips initParams and leaves the sizing of buses and mains to a later
     * applySettings call. The route tables and parameter lists are built either way.
     */
    public AvantisDevice(boolean initParams) {
        pafl = new Channel("PAFL", "PAFL", -1, 4, true);
        pafl.length = 1;
        monitors.length = 2;

        monoInputs.length = 64;
        stereoInputs.length = 12;
        controlGroups.length = 16;

        monoInputs.addRoute(monoFxSends);
        monoInputs.addRoute(stereoFxSends);
        monoInputs.addRoute(monoGroups);
        monoInputs.addRoute(stereoGroups);
        monoInputs.addRoute(monoAuxes);
        monoInputs.addRoute(stereoAuxes);
        monoInputs.addRoute(monoMatrices);
        monoInputs.addRoute(stereoMatrices);
        // stereoInputs takes the routes value of monoInputs only after all eight routes are added.
        // stereoGroups, stereoMains, extraMains and both FX send sets take the routes of another
        // set in the same way below.
        stereoInputs.routes = monoInputs.routes;

        monoGroups.addRoute(monoFxSends);
        monoGroups.addRoute(stereoFxSends);
        monoGroups.addRoute(monoAuxes);
        monoGroups.addRoute(stereoAuxes);
        monoGroups.addRoute(monoMatrices);
        monoGroups.addRoute(stereoMatrices);
        // mains is added here, but applySettings removes it from monoInputs and monoGroups and
        // adds it back only when monoCue is 3.
        monoGroups.addRoute(mains);
        stereoGroups.routes = monoGroups.routes;

        mains.addRoute(monoMatrices);
        mains.addRoute(stereoMatrices);
        mains.width = 2;
        stereoMains.routes = mains.routes;

        extraMains.routes = mains.routes;

        // The FX sends take the routes of mains, so, like mains, they feed the mono and stereo
        // matrices.
        monoFxSends.routes = mains.routes;
        stereoFxSends.routes = mains.routes;

        paramLists = new ChannelParamLists(this);
        paramLists.init();

        if (initParams)
            initParams();
    }

    @Override
    public final DeviceSpec createDeviceSpec() {
        return new PeqPresets();
    }

    public void initParams() {
        // Defaults traced through applySettings: 2 mono and 2 stereo groups, 8 mono and 1 stereo
        // aux, 4 mono and 3 stereo FX sends, and 2 of each matrix. monoCue 3 gives one mains and
        // one stereoMains, with direct main routing.
        DrBoxIdentification info = new DrBoxIdentification();
        info.monoGain = 2;
        info.stereoGain = 2;

        info.monoFader = 8;
        info.stereoFader = 1;

        info.monoMute = 4;
        info.stereoMute = 3;

        info.monoMatrixAssign = 2;
        info.stereoMatrixAssign = 2;

        info.monoCue = 3;
        info.polarityFlip = 1;

        applySettings(info);
    }

    @Override
    public int channelCount() {
        return 96;
    }

    @Override
    public int busCount() {
        return 40;
    }

    @Override
    public int mainCount() {
        return 2;
    }

    @Override
    public int outputCount() {
        return 56;
    }

    @Override
    public final int controlGroupCount() {
        // With the 16 control groups set in the constructor, this returns 24.
        return controlGroups.length + 8;
    }

    @Override
    public final int muteGroupCount() {
        return 16;
    }

    @Override
    public final int layerCount() {
        return 6;
    }

    @Override
    public String modelId() {
        return "avantis";
    }

    /**
     * Each field of i sets the length of one set, despite the field names. For example, monoFader
     * sets monoAuxes. The call ends with rebuild(), so all new lengths and routes take effect
     * together.
     */
    public final void applySettings(DrBoxIdentification i) {
        monoAuxes.length = i.monoFader;
        stereoAuxes.length = i.stereoFader;

        monoGroups.length = i.monoGain;
        stereoGroups.length = i.stereoGain;

        monoFxSends.length = i.monoMute;
        stereoFxSends.length = i.stereoMute;

        monoMatrices.length = i.monoMatrixAssign;
        stereoMatrices.length = i.stereoMatrixAssign;

        mains.length = 0;
        stereoMains.length = 0;
        extraMains.length = 0;
        // c selects the main layout: 0 or less gives no mains, 1 gives one stereoMains, 2 to 4
        // give one mains and one stereoMains, and 5 gives two mains, one stereoMains and one
        // extraMains.
        int c = i.monoCue;

        if (c == 1) {
            stereoMains.length = 1;
        }

        if (c > 1) {
            mains.length = 1;
            stereoMains.length = 1;
        }

        if (c == 5) {
            stereoMains.length = 1;
            extraMains.length = 1;
            mains.length = 2;
        }

        // Without channelBypass, stereoMains and extraMains double in count and are marked
        // non-stereo. With c of 5, that gives 2 of each.
        if (!i.channelBypass) {
            this.stereoMains.length = this.stereoMains.length << 1;
            extraMains.length = extraMains.length << 1;
            this.stereoMains.stereo = false;
            extraMains.stereo = false;
        }

        directMainRouting = c == 3;

        // Removing mains first means repeated calls add it back only when c is 3, the
        // direct-routing case.
        monoInputs.removeRoute(mains);
        monoGroups.removeRoute(mains);
        if (directMainRouting) {
            monoInputs.addRoute(mains);
            monoGroups.addRoute(mains);
        }

        // PAFL keeps at least one channel even when polarityFlip is 0 or negative.
        pafl.length = Math.max(1, i.polarityFlip);

        rebuild();
    }
}
