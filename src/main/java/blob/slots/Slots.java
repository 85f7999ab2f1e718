package blob.slots;

import blob.channel.Channel;
import blob.model2.ValueModel;

/**
 * The slots a panel shows: each binds a channel to the value and the on switch shown for it.
 */
public interface Slots {

	/**
	 * One slot: its channel, the value it shows and its on switch.
	 */
	interface Binding<T> {
		Channel getChannel();

		ValueModel<T> getValue();

		ValueModel<Boolean> getEnabled();
	}
}
