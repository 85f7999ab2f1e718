/*
 * Builds the PortBlock that labels a node. It binds a text name, with the constructor label as
 * fallback, and a colour, with the constructor slot as its default. Depending on rule 16 and the
 * extended flag, it also adds an extra range slot and a link that pairs a channel count with a
 * size.
 */
package blob.busbuild;

import blob.model2.ValueModel;
import blob.block.BlockBuilder;
import blob.dw.Link;
import blob.dw.ParamIds;
import blob.block.PortBlock;
import blob.node2.IntProperty;
import blob.node2.Range;
import blob.lists.ChannelCountOptions;
import blob.lists.SizeOptions;
import blob.busnode.NodeBase;
import blob.params.ElementParams;
import blob.parts.Formats;
import blob.param.BindableValue;
import blob.values.DerivedValue;
import blob.param.ParamFactory;

/**
 * Port block builder.
 */
public final class LabelledPortBuilder extends BlockBuilder<PortBlock, NodeBase<?, ? extends ElementParams>> {

	/**
	 * Fallback text paired with the bound name model.
	 */
	private final String label;

	private final int slot;

	/**
	 * Must be set before buildLabelledPort to add the count and size link; ElementNode sets it
	 * under rule 1.
	 */
	public boolean extended;

	/**
	 * Instantiate.
	 */
	public LabelledPortBuilder(
		NodeBase<?, ? extends ElementParams> owner, String label, int slot)
	{
		super(owner);
		this.label = label;
		this.slot = slot;
	}

	/**
	 * Build component.
	 */
	public final PortBlock buildLabelledPort() {
		PortBlock self = new PortBlock();
		ValueModel name = this.bindings
			.bindText(this.owner.params.nameParam(), "", Formats.text);
		this.handlers.onRemoved(name);
		self.setLabel(new BindableValue<String>(name, this.label));
		ValueModel slot = this.bindings.bindColor(this.owner.params
			.colorParam(), this.slot, this.owner.styles::describe);
		this.handlers.onRemoved(slot);
		self.setColor(slot);
		// The extra range slot needs both rule 16 and a non-null extra parameter.
		if (this.owner.hasRuleFor(16)) {
			if (this.owner.params.extraParam() != null) {
				self.bindSlot(ParamIds.PortSlots.extra, this.bindings.rangeParam(this.owner.params
					.extraParam(), this.formats.gainFormat));
			}
		}
		if (this.extended) {
			// The count starts at the owner's index, and the size is 2 from index 16 upward,
			// otherwise 1. For example, index 20 gives count 20 and size 2, while index 3 gives
			// count 3 and size 1.
			int channels = this.owner.index;
			int size = 1;
			if (this.owner.index >= 16) {
				size = 2;
			}
			DerivedValue countValue = ParamFactory.compose(null, null,
				Integer.valueOf(channels), null, new ChannelCountOptions.Source(
				this.controller, this.owner.state, 0));
			DerivedValue sizeValue = ParamFactory
				.compose(null, null, Integer.valueOf(size), null,
				new SizeOptions.Source(this.controller, this
				.owner.state, 0));
			self.setLinks(new Link[]{new Link(new Range[]{new IntProperty(countValue,
				sizeValue, "")}, "")});
		}
		return self;
	}
}
