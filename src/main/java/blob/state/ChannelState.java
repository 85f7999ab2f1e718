package blob.state;

/**
 * The live state of a channel.
 */
public class ChannelState {

	public ChannelState() {
	}
}
