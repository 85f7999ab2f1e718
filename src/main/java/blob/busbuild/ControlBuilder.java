/*
 * Builds a ControlBlock with a switch bound as a flag that defaults to false, and a value bound
 * through the display style given to the constructor. ElementNode picks the style by rule, so this
 * one builder serves both styled variants.
 */
package blob.busbuild;

import blob.block.BlockBuilder;
import blob.block.ControlBlock;
import blob.busnode.NodeBase;
import blob.style.ColorValue;

/**
 * Control builder.
 */
public final class ControlBuilder extends BlockBuilder<ControlBlock, NodeBase<?, ?>> {

	/**
	 * Value display style.
	 */
	private final ColorValue valueType;

	/**
	 * Instantiate.
	 */
	public ControlBuilder(NodeBase<?, ?> owner, ColorValue type) {
		super(owner);
		this.valueType = type;
	}

	/**
	 * Build component.
	 */
	public final ControlBlock buildControl() {
		ControlBlock self = new ControlBlock();
		self.setSwitch(bindFlag(
			this.owner.params.controlSwitchParam(), false));
		self.setValue(bindFormatted(
			this.owner.params.controlValueParam(), this.valueType));
		return self;
	}
}
