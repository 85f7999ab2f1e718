package blob.mixer;

import blob.channel.Channel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The kinds of channel a console has, found from its channels' type numbers, and its channels
 * sorted by kind.
 */
public final class ChannelTypes {
    private final Supplier<Channel[]> channels;
    private final Map<Integer, ChannelType> types = new HashMap<>();

    public ChannelTypes(Supplier<Channel[]> channels) {
        this.channels = channels;
    }

    /**
     * The kind of the channel, by its type number.
     */
    public ChannelType typeOf(Channel channel) {
        synchronized (types) {
            return types.computeIfAbsent(channel.type, id -> new ChannelType(id, Channel.typeName(id)));
        }
    }

    /**
     * The kinds of the console's channels, in the order their first channel comes in.
     */
    public List<ChannelType> channelTypes() {
        final Channel[] all = channels.get();
        final List<ChannelType> list = new ArrayList<>();
        if (all != null) {
            for (Channel channel : all) {
                final ChannelType type = typeOf(channel);
                if (!list.contains(type)) {
                    list.add(type);
                }
            }
        }
        return list;
    }

    /**
     * The channels by their kind, each kind's channels in the order given.
     */
    public Map<ChannelType, List<Channel>> channelsByType(List<Channel> channels) {
        final Map<ChannelType, List<Channel>> map = new LinkedHashMap<>();
        for (Channel channel : channels) {
            map.computeIfAbsent(typeOf(channel), type -> new ArrayList<>()).add(channel);
        }
        return map;
    }
}
