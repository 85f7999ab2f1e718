package blob.strip;

import blob.fader.FaderSection;
import blob.section.SendParams;

/**
 * A console strip with the fader values and group assignments that the HD consoles keep for it:
 * its fader section, whose extras are found by name, and its assignment flags, one a group.
 */
public class Strip extends blob.routing5.Channel {
    public FaderSection params;
    public SendParams sends;
    /**
     * The same flags as the sends, under the name the group bindings read them by.
     */
    public SendParams assignments;

    public Strip(blob.routing5.Channel channel) {
        super(channel);
    }

    public Strip(String label, String name, int channelId) {
        super(label, name, channelId);
    }

    public Strip(String label, String name, int channelId, int busId) {
        super(label, name, channelId, busId);
    }

    public Strip(String label, String name, int channelId, int busId, boolean stereo) {
        super(label, name, channelId, busId, stereo);
    }

    /**
     * Sets the strip's fader section and its assignment flags.
     */
    public void setStrip(FaderSection params, SendParams assignments) {
        this.params = params;
        this.sends = assignments;
        this.assignments = assignments;
    }
}
