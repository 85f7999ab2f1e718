package blob.observe;

import blob.binding.BaseChannelBinding;
import blob.mixer20.ChannelStrip;
import blob.model2.ChangeListener;
import blob.state.ChannelState;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel's level source as a stream of channel state: the state's level and phantom power are
 * the gain and phantom switch of the strip the source gives now, and listeners are told when it
 * gives another.
 */
public final class ChannelStateSource implements ValueSource, ChangeListener<ChannelStrip> {
	private final List<ChangeListener<ChannelState>> listeners = new ArrayList<>();
	private final BaseChannelBinding binding;

	public ChannelStateSource(BaseChannelBinding binding) {
		this.binding = binding;
	}

	@Override
	public ChannelState current() {
		return stateOf(binding.getValue());
	}

	@Override
	public void dataChanged(ChannelStrip value, Object source) {
		final ChannelState state = stateOf(value);
		for (ChangeListener<ChannelState> listener : new ArrayList<>(listeners)) {
			listener.dataChanged(state, source);
		}
	}

	@Override
	public void addListener(ChangeListener<ChannelState> listener) {
		if (listeners.isEmpty()) {
			binding.addListener(this);
		}
		listeners.add(listener);
	}

	@Override
	public void removeListener(ChangeListener<ChannelState> listener) {
		if (listeners.remove(listener) && listeners.isEmpty()) {
			binding.removeListener(this);
		}
	}

	private static ChannelState stateOf(ChannelStrip strip) {
		final ChannelState state = new ChannelState();
		state.level = strip.gain;
		state.phantomPower = strip.phantom;
		return state;
	}
}
