package blob.dw;

/**
 * The parameters of a channel.
 */
public class ChannelParams {

    public ChannelParams() {
    }
}
