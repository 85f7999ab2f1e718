/*
 * Tap slot holding one LevelControl for the source channel, run on the target channel's controller
 * driver.
 */
package blob.gain;

import blob.mixer20.ChannelController;
import blob.taps.TapSlot;
import blob.channel.Channel;

public final class LevelModule extends TapSlot {

	public LevelModule(Channel source, Channel target, int index, ChannelController<?> tracker) {
		super(target.controller.driver);
		addProperty(new LevelControl(source, index, tracker));
	}

}
