package blob.notes;

/**
 * The message that tells the console the switch values of one channel: its level and gate pairs
 * and the mode and value of its selector.
 */
public class SwitchNote {
    public int channelId;
    public int levelTarget;
    public int levelSource;
    public int gateTarget;
    public int gateSource;
    public Integer mode;
    public Integer value;
}
