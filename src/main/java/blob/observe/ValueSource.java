package blob.observe;

import blob.state.ChannelState;
import blob.model2.ChangeListener;

/**
 * One stream of a channel's state: the state it holds now, and the listeners it tells when the
 * state changes.
 */
public interface ValueSource {
	ChannelState current();

	void addListener(ChangeListener<ChannelState> listener);

	void removeListener(ChangeListener<ChannelState> listener);
}
