package blob.mapping;

import blob.group.ChannelGroup;
import blob.mixer20.ChannelController;

/**
 * Hands the values of a state record to the strips of one channel group: one value from the
 * source for each strip of the group, in order, each put in place by the mapper.
 */
public final class MessageSender {
    private final ChannelController<?> session;

    public MessageSender(ChannelController<?> session) {
        this.session = session;
    }

    public void send(ChannelGroup group, Mapper mapper, LevelSource source) {
        for (int i = 0; i < group.length; i++) {
            mapper.apply(session.strips[group.start + i], source.faderDb());
        }
    }
}
