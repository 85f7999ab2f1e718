package blob.wv;

import blob.channel.Channel;
import blob.layout.ChannelRange;
import blob.mixer20.ChannelController;

/**
 * Applies a parameter record to a group of channels: one value for each channel of the group, in
 * channel order, each set on its channel as the record's type says.
 */
public final class ParamProcessor
{
    private final ChannelController<?> context;

    public ParamProcessor(ChannelController<?> context)
    {
        this.context = context;
    }

    public void apply(Channel group, ParamType type, ValueReader reader)
    {
        if (!(group instanceof ChannelRange)) return;
        for (Channel channel : context.getStripsForSection((ChannelRange) group))
        {
            type.apply(channel, reader.readValue());
        }
    }
}
