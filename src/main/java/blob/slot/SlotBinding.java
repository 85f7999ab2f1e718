package blob.slot;

import blob.channel.Channel;
import blob.channel.ChannelBase;
import blob.dw.ChannelParams;
import blob.extra.ExtraHandler;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.params.ChannelSpec;
import blob.params.ChannelTemplate;
import blob.params.DelayParams;
import blob.params.PrefixParams;
import blob.rule.RuleTable;
import blob.tree3.NodeBuilder;
import blob.tree3.SlotBuilder;

/**
 * Builds the extra slots of a controller beside its model's channels, one bare channel per call,
 * numbered on from the descriptor it is given; a slot has no sections of its own.
 */
public final class SlotBinding<T extends ChannelController<?>> extends NodeBuilder<T> {

	public SlotBinding(SlotBuilder<T> factory, Channel descriptor, RuleTable rules) {
		super(factory, descriptor, rules);
	}

	/**
	 * Builds the next slot.
	 */
	public Channel create() {
		return build();
	}

	@Override
	protected ValueModel<Boolean> createEnabledFlag() {
		return null;
	}

	@Override
	protected ChannelTemplate createInput() {
		return null;
	}

	@Override
	protected ChannelSpec createOutput() {
		return null;
	}

	@Override
	protected ExtraHandler<?> createExtra() {
		return null;
	}

	@Override
	protected PrefixParams createPrefix() {
		return null;
	}

	@Override
	protected Object createDynamic() {
		return null;
	}

	@Override
	protected ChannelBase createStyle() {
		return null;
	}

	@Override
	protected Object createLayout() {
		return null;
	}

	@Override
	protected DelayParams createDelay() {
		return null;
	}

	@Override
	protected ChannelParams createGroups() {
		return null;
	}
}
