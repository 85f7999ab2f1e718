/*
 * Exposes a level value as a range property that mirrors a fader level picked out by a set of
 * boolean channel bindings. The bindings are created and watched only while the property has
 * listeners. Whenever any bound flag changes, the value is reloaded from the fader that the
 * tracker resolves for the enabled channel at this index.
 */
package blob.gain;

import blob.util.Pair;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.mixer20.ChannelController;
import blob.console.Bindings;
import blob.channel.Channel;
import blob.range.ParamRange;
import blob.property.RangeProperty;

import java.util.ArrayList;
import java.util.List;

public final class LevelControl extends RangeProperty {

	private final Channel source;
	private final int index;
	private final ChannelController<?> tracker;

	/**
	 * Replaced with a fresh list each time the first listener arrives; unbind detaches the old
	 * entries but leaves them in the list.
	 */
	private List<Pair<Channel, ValueModel<Boolean>>> bindings = new ArrayList<>();
	private final ChangeListener<Boolean> listener = (value, source) -> updateRange();

	public LevelControl(Channel source, int index, ChannelController<?> tracker) {
		super(new LevelParameter());
		this.source = source;
		this.index = index;
		this.tracker = tracker;
	}

	/**
	 * Each binding whose flag is true writes its fader level in turn, so when several are true the
	 * last one in list order wins, and when none is true the value stays unchanged.
	 * refreshBindings runs before any flag is read.
	 */
	private void updateRange() {
		refreshBindings();
		for (Pair<Channel, ValueModel<Boolean>> binding : bindings) {
			if (binding.second.getValue()) {
				setValue(tracker.resolveFader(binding.first, index).level.getValue());
			}
		}
	}

	private void unbind() {
		for (Pair<Channel, ValueModel<Boolean>> binding : bindings) {
			binding.second.removeListener(listener);
		}
	}

	@Override
	public final void addListener(ChangeListener<Float> changeListener) {
		super.addListener(changeListener);
		// Bind to the channel states only while someone is listening
		if (listeners.size() == 1) {
			this.bindings = Bindings.create(this.source, this.tracker);
			for (Pair<Channel, ValueModel<Boolean>> binding : this.bindings) {
				binding.second.addListener(this.listener);
			}
			// Pulls the current level at once, since the flag listeners fire only on later
			// changes.
			updateRange();
		}
	}

	@Override
	public final void removeListener(ChangeListener<Float> changeListener) {
		super.removeListener(changeListener);
		// Only removing the last listener detaches the flag listeners, matching the attach done
		// when the first listener is added.
		if (listeners.size() == 0) {
			unbind();
		}
	}

	@Override
	public final void dispose() {
		super.dispose();
		// Detaches the flag listeners even while property listeners remain.
		unbind();
	}

	public static final class LevelParameter extends ParamRange {

		/**
		 * Fixed range settings with a dB unit suffix and the label Level.
		 */
		public LevelParameter() {
			super(-15f, 15f, 0.2f, " dB", 1, "Level", 0.5f);
		}

	}

}
