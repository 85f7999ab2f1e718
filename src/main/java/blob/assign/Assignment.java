package blob.assign;

import blob.channel.Channel;
import blob.layout.ChannelRange;
import blob.mixer20.ChannelController;
import blob.routing5.ChannelBase;
import blob.routing5.ChannelList;

import java.util.List;

/**
 * A reference to a channel: the channel group it is in ({@link #from}) and its index there
 * ({@link #to}).
 */
public final class Assignment {
    public int from;

    public int to;

    /**
     * The index there as it was given, for messages.
     */
    public int index;

    private Assignment() {
    }

    public Assignment(int from, int to) {
        this.from = from;
        this.to = to;
        this.index = to;
    }

    /**
     * The same group and index: a route table finds a reference by it.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Assignment other && other.from == from && other.to == to;
    }

    @Override
    public int hashCode() {
        return from * 31 + to;
    }

    /**
     * The reference to the channel at a flat index: the group whose range holds the index, and the
     * offset into that group; null if no group holds it.
     */
    public static Assignment find(ChannelList<?> channels, Integer index) {
        for (ChannelBase group : channels) {
            if (index >= group.start && index < group.start + group.length) {
                return new Assignment(group.channelId, index - group.start);
            }
        }
        return null;
    }

    /**
     * The same as {@link #find}.
     */
    public static Assignment create(ChannelList<?> channels, Integer index) {
        return find(channels, index);
    }

    /**
     * The reference to a strip: the group it belongs to and its offset there, as {@link #find}
     * gives for its start; null for a channel outside any group.
     */
    public static Assignment fromChannel(Channel channel) {
        if (channel.parent == null) {
            return null;
        }
        return new Assignment(channel.parent.channelId, channel.start - channel.parent.start);
    }

    /**
     * The channel this refers to: the group with the id {@link #from} in the list, and the
     * controller's strip at index {@link #to} in that group.
     */
    public Channel resolve(ChannelList<? extends ChannelRange> list, ChannelController<?> host)
            throws ChannelNotFoundException, ChannelResolveException {
        final ChannelRange group = list.findById(from);
        if (group == null) {
            throw new ChannelNotFoundException("No channel group " + from);
        }
        final List<Channel> strips = host.getStripsForSection(group);
        if (to < 0 || to >= strips.size()) {
            throw new ChannelResolveException("No channel " + to + " in group " + from);
        }
        return strips.get(to);
    }

    /**
     * No channel of the list has the referenced group.
     */
    public static final class ChannelNotFoundException extends RuntimeException {
        public ChannelNotFoundException(String message) {
            super(message);
        }
    }

    /**
     * The referenced group is there, but it cannot give a channel at the referenced index.
     */
    public static final class ChannelResolveException extends RuntimeException {
        public ChannelResolveException(String message) {
            super(message);
        }
    }
}
