package blob.slot;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.taps.TapSlot;
import blob.tree4.ControlBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The processor of a channel that holds its send and tap slots, the values it is made of, and an
 * optional secondary switch.
 */
public abstract class SlotHolder extends ControlBase {
	public TapSlot[] slots = new TapSlot[0];
	private final List<Object> components = new ArrayList<>();
	private ValueModel<Boolean> secondary;

	public void addComponent(Object component) {
		components.add(component);
	}

	public void setSecondary(ValueModel<Boolean> secondary) {
		this.secondary = secondary;
	}

	/**
	 * Puts the slots into the holder's tree, once its first source is attached.
	 */
	protected void buildSlots(Channel channel, ChannelController<?> controller) {
		clearChildren();
		for (TapSlot slot : slots) {
			addChild(slot, false);
		}
	}

	/**
	 * Lets go of the slots and what they listen to.
	 */
	public void clearSlots() {
		slots = new TapSlot[0];
		clearChildren();
	}
}
