package blob.channel;

/**
 * Identity of a channel: its number, id and kind, and where it sits within its owner.
 */
public class ChannelInfo
{
    public int index;
    public int id;
    public String name;

    public ChannelInfo()
    {
    }
}
