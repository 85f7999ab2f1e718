package blob.avantis;

import blob.channel.Channel;
import blob.config.ConsoleConfig;
import blob.device.DeviceSpec;
import blob.mixer.ParamLists;
import blob.sections.ChannelSection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A console model of the Avantis family: its channel types, mono and stereo, which a model sizes
 * and routes before {@link #rebuild()} places them one after another. A channel type's id and type
 * are the family's type code: 0 inputs, 1 stereo inputs, 2 FX sends, 3 FX returns, 4 auxes, 5 groups, 6 mains,
 * 7 matrices, 8 control groups.
 */
public abstract class MixerBase extends ConsoleConfig {
    public final ChannelSection monoInputs = section("Ip", "Mono Inputs", 0, false);
    public final ChannelSection stereoInputs = section("St", "Stereo Inputs", 1, true);
    public final ChannelSection monoFxSends = section("FX", "Mono FX Sends", 2, false);
    public final ChannelSection stereoFxSends = section("StFX", "Stereo FX Sends", 2, true);
    public final ChannelSection fxReturns = section("FXRet", "FX Returns", 3, true);
    public final ChannelSection monoAuxes = section("Aux", "Mono Auxes", 4, false);
    public final ChannelSection stereoAuxes = section("StAux", "Stereo Auxes", 4, true);
    public final ChannelSection monoGroups = section("Grp", "Mono Groups", 5, false);
    public final ChannelSection stereoGroups = section("StGrp", "Stereo Groups", 5, true);
    public final ChannelSection mains = section("Main", "Mains", 6, false);
    public final ChannelSection stereoMains = section("StMain", "Stereo Mains", 6, true);
    public final ChannelSection extraMains = section("XMain", "Extra Mains", 6, true);
    public final ChannelSection monoMatrices = section("Mtx", "Mono Matrices", 7, false);
    public final ChannelSection stereoMatrices = section("StMtx", "Stereo Matrices", 7, true);
    public final ChannelSection controlGroups = section("DCA", "Control Groups", 8, false);
    public final Channel monitors = new Channel("Mon", "Monitors", -1, 4, true);
    /**
     * The channel types again under the names that the option lists and meters use.
     */
    public final ChannelSection monoAux = monoAuxes;
    public final ChannelSection stereoAux = stereoAuxes;
    public final ChannelSection monoMatrix = monoMatrices;
    public final ChannelSection stereoMatrix = stereoMatrices;
    public final ChannelSection mainMix = mains;
    public final ChannelSection fxSends = monoFxSends;
    public final ChannelSection fxSendStereo = stereoFxSends;
    public final ChannelSection monoMixes = stereoFxSends;
    public Channel pafl;
    public ParamLists paramLists;
    /**
     * Whether inputs and groups route straight to the mains.
     */
    public boolean directMainRouting;

    private static ChannelSection section(String label, String name, int code, boolean stereo) {
        ChannelSection section = new ChannelSection(label, name, code);
        section.type = code;
        section.stereo = stereo;
        return section;
    }

    public abstract DeviceSpec createDeviceSpec();

    @Override
    public final DeviceSpec createSpec() {
        return createDeviceSpec();
    }

    @Override
    public abstract int channelCount();

    public abstract int busCount();

    public abstract int mainCount();

    @Override
    public abstract int outputCount();

    public abstract int controlGroupCount();

    public abstract int muteGroupCount();

    public abstract int layerCount();

    public abstract String modelId();

    @Override
    public final String getModelName() {
        return modelId();
    }

    @Override
    public int inputCount() {
        return monoInputs.length;
    }

    @Override
    public int pairCount() {
        return stereoInputs.length;
    }

    @Override
    public int linkedCount() {
        return monoInputs.length + stereoInputs.length;
    }

    /**
     * Every channel type the model gave channels, in layout order.
     */
    @Override
    public List<Channel> getStrips() {
        List<Channel> list = new ArrayList<>();
        for (Channel channel : Arrays.asList(monoInputs, stereoInputs, monoGroups, stereoGroups, monoAuxes, stereoAuxes,
                monoFxSends, stereoFxSends, fxReturns, monoMatrices, stereoMatrices, mains, stereoMains, extraMains, controlGroups,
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
        setup();
        if (paramLists != null) {
            paramLists.init();
        }
    }
}
