package blob.observe;

import blob.model2.ChangeListener;
import blob.state.ChannelState;

import java.util.ArrayList;
import java.util.List;

/**
 * A stream that holds one channel state and tells its listeners when it is given another.
 */
public final class ChannelStateSource implements ValueSource {
	private final List<ChangeListener<ChannelState>> listeners = new ArrayList<>();
	private ChannelState state;

	public ChannelStateSource(ChannelState state) {
		this.state = state;
	}

	@Override
	public ChannelState current() {
		return state;
	}

	public void set(ChannelState next, Object source) {
		state = next;
		for (ChangeListener<ChannelState> listener : new ArrayList<>(listeners)) {
			listener.dataChanged(next, source);
		}
	}

	@Override
	public void addListener(ChangeListener<ChannelState> listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(ChangeListener<ChannelState> listener) {
		listeners.remove(listener);
	}
}
