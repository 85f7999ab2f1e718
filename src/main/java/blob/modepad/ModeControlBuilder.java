package blob.modepad;

import blob.block.BlockBuilder;
import blob.busnode.NodeBase;
import blob.effect.ModeControl;
import blob.model2.ValueModel;
import blob.tree4.ControlBase;

/**
 * Mode control builder: the element's mode, bound at its mode key.
 */
public final class ModeControlBuilder extends BlockBuilder<ModeControl, NodeBase<?, ?>> {

	/**
	 * Instantiate.
	 */
	public ModeControlBuilder(NodeBase<?, ?> owner) {
		super(owner);
	}

	/**
	 * Build component; the mode starts at 0 until the console reports it.
	 */
	public final ModeControl build() {
		ValueModel<Integer> mode = this.bindings.bind(this.owner.params.modeParam(), Integer.valueOf(0));
		this.handlers.onRemoved(mode);
		ModeNode self = new ModeNode(mode);
		self.bindModeControl(mode);
		return self;
	}

	/**
	 * A node holding the element's mode.
	 */
	static final class ModeNode extends ControlBase implements ModeControl {
		private final ValueModel<Integer> mode;

		ModeNode(ValueModel<Integer> mode) {
			this.mode = mode;
		}

		@Override
		public final ValueModel<Integer> getModeControl() {
			return this.mode;
		}
	}
}
