package blob.tfparams;

/**
 * The parameter keys of a TF console: each names a value and the index of its channel or group,
 * as "MIXER:Current/MuteMaster/On 2 0".
 */
public class TfParamKeys {

    /**
     * The on switch of mute group index.
     */
    public String groupMute(int index) {
        return "MIXER:Current/MuteMaster/On " + index + " 0";
    }

    /**
     * The name of mute group index.
     */
    public String groupName(int index) {
        return "MIXER:Current/MuteMaster/Label/Name " + index + " 0";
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
        return "IO:Current/InHA/Gain " + index + " 0";
    }

    /**
     * The phantom power switch of the input headamp index.
     */
    public static String inputFlag(int index) {
        return "IO:Current/InHA/Phantom " + index + " 0";
    }
}
