package blob.state;

import blob.channel.Channel;

/**
 * What the button of a bus element shows: its index, its channel and name, and the context it is
 * shown in.
 */
public class ButtonSpec {
    public final int index;
    public final Channel channel;
    public String name;
    public Object context;

    public ButtonSpec(int index, Channel channel) {
        this.index = index;
        this.channel = channel;
    }
}
