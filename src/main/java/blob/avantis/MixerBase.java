package blob.avantis;

import blob.channel.Channel;
import blob.device.DeviceSpec;
import blob.mixer.ParamLists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A console of the Avantis family: its channel types, mono and stereo, which a model sizes and
 * routes before {@link #rebuild()} places them one after another. Each type's channel id is its
 * place in the order below.
 */
public abstract class MixerBase {
    public final Channel monoInputs = new Channel("Ip", "Mono Inputs", 0);
    public final Channel stereoInputs = new Channel("St", "Stereo Inputs", 1, 1, true);
    public final Channel monoGroups = new Channel("Grp", "Mono Groups", 2);
    public final Channel stereoGroups = new Channel("StGrp", "Stereo Groups", 3, 3, true);
    public final Channel monoAuxes = new Channel("Aux", "Mono Auxes", 4);
    public final Channel stereoAuxes = new Channel("StAux", "Stereo Auxes", 5, 5, true);
    public final Channel monoFxSends = new Channel("FX", "Mono FX Sends", 6);
    public final Channel stereoFxSends = new Channel("StFX", "Stereo FX Sends", 7, 7, true);
    public final Channel monoMatrices = new Channel("Mtx", "Mono Matrices", 8);
    public final Channel stereoMatrices = new Channel("StMtx", "Stereo Matrices", 9, 9, true);
    public final Channel mains = new Channel("Main", "Mains", 10);
    public final Channel stereoMains = new Channel("StMain", "Stereo Mains", 11, 11, true);
    public final Channel extraMains = new Channel("XMain", "Extra Mains", 12, 12, true);
    public final Channel controlGroups = new Channel("DCA", "Control Groups", 13);
    public final Channel monitors = new Channel("Mon", "Monitors", 14);
    public Channel pafl;
    public ParamLists paramLists;
    /**
     * Whether inputs and groups route straight to the mains.
     */
    public boolean directMainRouting;

    public abstract DeviceSpec createDeviceSpec();

    public abstract int channelCount();

    public abstract int busCount();

    public abstract int mainCount();

    public abstract int outputCount();

    public abstract int controlGroupCount();

    public abstract int muteGroupCount();

    public abstract int layerCount();

    public abstract String modelId();

    /**
     * Every channel type the model gave channels, in layout order.
     */
    public List<Channel> getChannels() {
        List<Channel> list = new ArrayList<>();
        for (Channel channel : Arrays.asList(monoInputs, stereoInputs, monoGroups, stereoGroups, monoAuxes, stereoAuxes,
                monoFxSends, stereoFxSends, monoMatrices, stereoMatrices, mains, stereoMains, extraMains, controlGroups,
                monitors, pafl)) {
            if (channel != null && channel.length > 0) {
                list.add(channel);
            }
        }
        return list;
    }

    /**
     * Places the channel types one after another, each starting where the one before it ends, and
     * builds the parameter lists afresh.
     */
    public void rebuild() {
        int offset = 0;
        for (Channel channel : getChannels()) {
            channel.start = offset;
            channel.offset = offset;
            offset += channel.getWidth();
        }
        if (paramLists != null) {
            paramLists.init();
        }
    }
}
