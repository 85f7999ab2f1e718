package blob.oscpath;

/**
 * Base class for constructing OSC address strings.
 *
 * <p>Provides path template methods for mixing, processing, channel
 * links and racks. Each method returns a fully-formed OSC address given
 * the relevant index parameters.</p>
 *
 * @see MixerPaths
 */
public class OscPathBuilder {

    /** Mute group setup key: {@code "Setup/MuteMaster,<index>/On"}. */
    public  String muteSetup(int index) {
        // Index is appended as a decimal with no range check. For example, index 3 gives
        // "Setup/MuteMaster,3/On".
        return "Setup/MuteMaster,"+index+"/On";
    }

    /** Mute group label name: {@code "Mixing/Mute,<index>/Label/Name"}. */
    public String muteLabel(int index) {
        return "Mixing/Mute,"+index+"/Label/Name";
    }

    /** Omni input patch: {@code "Processing/Omni/InputPort,<index>"}. */
    public static String omniInputPort(int index) {
        return "Processing/Omni/InputPort," + index;
    }

    /**
     * Dante Remote Control IO unit input port:
     * {@code "Mixing/DanteRemoteControl/IOUnit,<unit>/InputPort,<port>"}.
     *
     * @param ioUnit Dante remote-control IO unit index
     * @param inputPort input port within the unit
     * @return full OSC address for the port
     */
    public static String remoteInputPort(int ioUnit, int inputPort) {
        return "Mixing/DanteRemoteControl/IOUnit,"+ ioUnit+"/InputPort,"+ inputPort;
    }

    /**
     * Input dynamics path from an input access:
     * {@code "Mixing/ChannelLink/Input,<inputAccess>/Dynamics,<id>"}.
     */
    public static String channelLinkDynamics(int inputAccess, int id) {
        // Built on channelLinkInput, so both share the same prefix. For example, (2, 1) gives
        // "Mixing/ChannelLink/Input,2/Dynamics,1".
        return channelLinkInput(inputAccess)+"/Dynamics,"+id;
    }

    /** Channel link input path: {@code "Mixing/ChannelLink/Input,<index>"}. */
    public static String channelLinkInput(int index) {
        return "Mixing/ChannelLink/Input,"+index;
    }

    /** Channel link output path: {@code "Mixing/ChannelLink/Output,<index>"}. */
    public static String channelLinkOutput(int index) {
        return "Mixing/ChannelLink/Output,"+index;
    }

    /**
     * Graphic/parametric EQ path: {@code "Mixing/GEQRack2,<rack>/AB,<ab>"}.
     *
     * <p>Base address for all EQ band paths within a rack. Append
     * {@code /PEQ/Band,<n>/<param>} to address a specific band's frequency,
     * gain, Q, or bypass value.</p>
     */
    public static String geqPath(int rack,int ab) {
        // Other classes append PEQ suffixes to this base path, so changing its shape changes every
        // EQ band path built from it.
        return "Mixing/GEQRack2,"+rack+"/AB,"+ab;
    }

    /**
     * Patch source path for a premium rack plug-in slot:
     * {@code "Mixing/PremiumRack,<rack>/Slot,<slot>/InputPort,<port>/Patch/Source"}.
     *
     * @param rack rack index
     * @param slot plug-in slot within the rack
     * @param port input port within the plug-in slot
     * @return full patch-source OSC address
     */
    public String premiumPatchSource(int rack, int slot, int port) {
        // Instance method, unlike the static helpers, so subclasses can override it.
        return "Mixing/PremiumRack,"+rack+"/Slot,"+slot+"/InputPort,"+port+"/Patch/Source";
    }

    /**
     * Base address of a PremiumRack plug-in:
     * {@code "PremiumRack/PremiumRack2,<slot>/PlugIn,<inject>"}.
     *
     * @param slotId rack index in the {@code PremiumRack/PremiumRack2} family
     * @param injectId plug-in index within that rack
     * @return full plug-in base OSC address
     */
    public static String premiumPlugIn(int slotId, int injectId) {
        // For example, (1, 0) gives "PremiumRack/PremiumRack2,1/PlugIn,0".
        return "PremiumRack/PremiumRack2,"+ slotId +"/PlugIn,"+ injectId;
    }
}
