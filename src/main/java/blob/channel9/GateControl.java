/*
 * Links or unlinks a strip with the strip after it, on the device message queue. Linking hides the
 * next strip, marks this channel's state linked, takes the next strip's source as paired source
 * and re-initializes the mixer; unlinking reverses each step. mixer and busIndex must be assigned
 * before any change arrives.
 */
package blob.channel9;

import blob.channel.Channel;
import blob.state.ChannelState;
import blob.mixer17.Mixer;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.channels4.MixChannel;

/**
 * Manages linking of adjacent channel pairs.
 */
public final class GateControl extends ChannelMapper implements ChangeListener {

	public ValueModel<Boolean> enabled;
	private final ChannelState channel;
	public int busIndex;
	public Mixer mixer;

	public GateControl(MixChannel strip, String actionId) {
		super(strip, actionId);
		this.channel = strip.root.state;
	}

	@Override
	public final void dataChanged(Object value, Object source) {
		Boolean linked = (Boolean) value;
		mixer.deviceConfig.getMsgQueue().execute(() -> {
			Channel next = mixer.strips[busIndex + 1];
			Channel current = mixer.strips[busIndex];

			// Visibility of the next strip stands for the current state: a hidden neighbour means
			// already linked, so a repeated request returns without re-initializing.
			if (linked) {
				if (!next.isVisible()) {
					return;
				}
				next.visible = false;
				channel.linked = true;
				current.pairedSource = next.source;
				mixer.initialize();
			} else {
				if (next.isVisible()) {
					return;
				}
				next.visible = true;
				channel.linked = false;
				current.pairedSource = null;
				mixer.initialize();
			}
		});
	}

	public final class EnableListener implements ChangeListener {
		
		@Override
		public final void dataChanged(Object value, Object source) {
			Boolean newValue = (Boolean) value;
			// Only a real change of the flag triggers a re-initialize.
			if (channel.linked != newValue) {
				channel.linked = newValue;
				mixer.deviceConfig.getMsgQueue().execute(() -> {
					mixer.initialize();
				});
			}
		}
		
	}

}
