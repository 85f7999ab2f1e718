package blob.channel;

/**
 * The bands of a channel's parametric equalizer that are units of its strip, in band order.
 */
public class UnitSet
{
    private final Channel channel;

    public UnitSet(Channel channel)
    {
        this.channel = channel;
    }

    public ChannelUnit[] getUnits()
    {
        return channel.peq.getOutputs();
    }
}
