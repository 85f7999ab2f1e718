package blob.channel;

/**
 * The bands of a channel's graphic equalizer, in band order.
 */
public class UnitSet
{
    private ChannelUnit[] units = new ChannelUnit[0];

    public ChannelUnit[] getUnits()
    {
        return units;
    }

    public void setUnits(ChannelUnit[] units)
    {
        this.units = units;
    }
}
