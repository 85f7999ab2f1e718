/*
 * Holds a channel's ids, label and name together with the span it covers, given as start and
 * length, and tests whether a position falls inside that span.
 */
package blob.routing5;

public class ChannelBase {

    public int channelId;
    public final int busId;
    public int length;
    public int start;
    public String label;
    public String name;

	/**
	 * Creates ChannelBase with busId equals to channelId.
	 */
    public ChannelBase(String label, String name, int channelId) {
        this.channelId = channelId;
        this.busId = channelId;
        this.name = name;
        this.label = label;
    }

    public ChannelBase(String label, String name, int channelId, int busId) {
        this.channelId = channelId;
        this.busId = busId;
        this.name = name;
        this.label = label;
    }

    public ChannelBase(Channel channel) {
        this.channelId = channel.channelId;
        this.busId = channel.busId;
        this.name = channel.name;
        this.label = channel.label;
        this.start = channel.start;
        this.length = channel.length;
    }

    public final boolean containsPosition(int position) {
        final int len = this.length;
        if (this.start < 0) {
        	// A negative start counts downward with both ends included: start -2 with length 3
        	// covers -5 to -2. Otherwise the span is half-open: start 4 with length 3 covers 4 to
        	// 6.
        	if (position <= this.start && position >= this.start - len) {
        		return true;
        	} else {
        		return false;
        	}
        }
    	if (position >= this.start && position < this.start + len) {
    		return true;
    	} else {
    		return false;
    	}
    }

}
