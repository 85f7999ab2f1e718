package blob.busbuild;

import blob.block.BlockBuilder;
import blob.busnode.NodeBase;
import blob.model2.ValueModel;

/**
 * Builds the link switch of an envelope from its own parameter key.
 */
public final class LinkBuilder extends BlockBuilder<ValueModel<Boolean>, NodeBase<?, ?>> {
	private final String key;

	public LinkBuilder(NodeBase<?, ?> owner, String key) {
		super(owner);
		this.key = key;
	}

	public final ValueModel<Boolean> build() {
		return bindFlag(key, false);
	}
}
