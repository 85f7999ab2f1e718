package blob.slot;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.rule.RuleTable;
import blob.tree3.BareNodeBuilder;
import blob.tree3.SlotBuilder;

/**
 * Builds the extra slots of a controller beside its model's channels, one bare channel per call,
 * numbered on from the descriptor it is given; a slot has no sections of its own.
 */
public final class SlotBinding<T extends ChannelController<?>> extends BareNodeBuilder<T> {

	public SlotBinding(SlotBuilder<T> factory, Channel descriptor, RuleTable rules) {
		super(factory, descriptor, rules);
	}

	/**
	 * Builds the next slot.
	 */
	public Channel create() {
		return build();
	}
}
