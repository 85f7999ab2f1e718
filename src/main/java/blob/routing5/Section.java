package blob.routing5;

import blob.layout.ChannelRange;

/**
 * A section of a console's channels, such as its inputs or its mix buses.
 */
public class Section extends ChannelRange {

    public Section(String label, String name, int channelId) {
        super(label, name, channelId);
    }

    public Section(String label, String name, int channelId, int busId, boolean stereo) {
        super(label, name, channelId, busId, stereo);
    }

    /**
     * A section over the same channels as the given one.
     */
    public Section(Channel section) {
        super(section);
    }
}
