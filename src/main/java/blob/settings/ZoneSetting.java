package blob.settings;

/**
 * One zone a session is limited to: the channel it shows, by index.
 */
public final class ZoneSetting
{
    public final int channelIndex;

    public ZoneSetting(final int channelIndex)
    {
        this.channelIndex = channelIndex;
    }
}
