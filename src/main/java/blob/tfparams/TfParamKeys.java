package blob.tfparams;

import blob.oscpath.MuteGroupPaths;
import blob.oscpath.OscPathBuilder;

/**
 * The parameter keys of a TF console: each names a value and the index of its channel or group,
 * as "MIXER:Current/MuteGrpCtrl/On 2 0". An input headamp's keys, which both key sets share, name
 * the omni input port of the module form, as the same driver's other family does.
 */
public class TfParamKeys {
    private final OscPathBuilder paths;

    public TfParamKeys() {
        this(new MuteGroupPaths());
    }

    TfParamKeys(OscPathBuilder paths) {
        this.paths = paths;
    }

    /**
     * The on switch of mute group index.
     */
    public String groupMute(int index) {
        return paths.muteSetup(index);
    }

    /**
     * The name of mute group index.
     */
    public String groupName(int index) {
        return paths.muteLabel(index);
    }

    /**
     * The gain of the slot headamp index.
     */
    public String slotGain(int index) {
        return "IO:Current/SlotHA/Gain " + index + " 0";
    }

    /**
     * The phantom power switch of the slot headamp index.
     */
    public String slotFlag(int index) {
        return "IO:Current/SlotHA/Phantom " + index + " 0";
    }

    /**
     * The gain of the input headamp index.
     */
    public static String inputGain(int index) {
        return OscPathBuilder.omniInputPort(index) + "/HeadAmp/Gain";
    }

    /**
     * The phantom power switch of the input headamp index.
     */
    public static String inputFlag(int index) {
        return OscPathBuilder.omniInputPort(index) + "/HeadAmp/48V";
    }
}
