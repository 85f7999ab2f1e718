package blob.tree3;

import blob.model2.ValueModel;
import blob.dw.ChannelParams;
import blob.params.ChannelSpec;
import blob.params.ChannelTemplate;
import blob.params.DelayParams;
import blob.params.PrefixParams;
import blob.channel.ChannelBase;
import blob.extra.ExtraHandler;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.rule.RuleTable;

/**
 * A node builder whose section hooks make nothing; a subclass overrides the sections its channel has.
 */
public abstract class BareNodeBuilder<T extends ChannelController<?>> extends NodeBuilder<T> {

	public BareNodeBuilder(SlotBuilder<T> slotTable, Channel deviceSlot, RuleTable slots) {
		super(slotTable, deviceSlot, slots);
	}

	@Override
	protected ValueModel<Boolean> createEnabledFlag() {
		return null;
	}

	@Override
	protected ChannelTemplate createInput() {
		return null;
	}

	/**
	 * An input named by the console's value under the key, shown as the strip's description while
	 * the console gives none.
	 */
	protected final blob.section.InputSection namedInput(String key) {
		final blob.section.InputSection input = new blob.section.InputSection();
		final ValueModel<String> name = source.bindingFactory.createString(key, "");
		scope.register(name);
		input.setName(new blob.param.BindableValue<>(name, describe()));
		return input;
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
