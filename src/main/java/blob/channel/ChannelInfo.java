package blob.channel;

/**
 * A channel as the console numbers and shows it: its id and index, the slot and track it sits
 * in, its short name, and whether it is muted or extended.
 */
public class ChannelInfo extends Channel
{
    public int id;
    public int index;
    public int slotIndex;
    public int trackIndex;
    public String shortName;
    public boolean muted;
    public boolean extended;
    /**
     * The source a sidechain of the channel takes when no other one is linked.
     */
    public int defaultSource;
    /**
     * The sources the channel's strip can be linked to; a strip without any gets no linker.
     */
    public Channel[] sources = new Channel[0];
    /**
     * The title the channel's strip shows: its label.
     */
    public String title;
    /**
     * The index of the colour the channel is shown in.
     */
    public int colorIndex;
    /**
     * The linked section the channel belongs to; until it is linked into one, the channel itself,
     * counted from index 0.
     */
    public Owner owner = new Owner(0, this);

    public ChannelInfo(String label, String name, int channelId)
    {
        super(label, name, channelId);
        this.id = channelId;
        this.title = label;
    }

    public ChannelInfo(String label, String name, int channelId, int busId)
    {
        super(label, name, channelId, busId);
        this.id = channelId;
        this.title = label;
    }

    public ChannelInfo(String label, String name, int channelId, int busId, boolean stereo)
    {
        super(label, name, channelId, busId, stereo);
        this.id = channelId;
        this.title = label;
    }

    public String getShortName()
    {
        return shortName;
    }

    /**
     * A linked section of channels: the index its channels are counted from, and the section.
     */
    public static final class Owner
    {
        public final int offset;
        public final Channel section;

        public Owner(int offset, Channel section)
        {
            this.offset = offset;
            this.section = section;
        }
    }
}
