/*
 * Holds the console's channel counts and per-channel mode arrays, which ConsoleConnection fills
 * and ChannelProcessor loads from options; each field carries a short Label key.
 */
package blob.mixer.protocol;

import blob.serial.Label;

public final class ConsoleState {
    @Label(value = "ic")
    public int inputChannels;

    @Label(value = "m")
    public int auxOutputs;

    @Label(value = "g")
    public int groupOutputs;

    @Label(value = "d")
    public int controlGroups;

    @Label(value = "mi")
    public int matrixInputs;

    @Label(value = "mo")
    public int matrixOutputs;

    @Label(value = "tb")
    public int talkbackOutputs;

    /**
     * The mode arrays start empty rather than null, so lookups can check their length.
     */
    @Label(value = "iac")
    public int[] inputChannelModes = new int[0];

    @Label(value = "mac")
    public int[] auxOutputModes = new int[0];

    @Label(value = "gac")
    public int[] groupOutputModes = new int[0];
}
