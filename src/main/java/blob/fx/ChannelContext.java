package blob.fx;

import blob.ng.ParametricEq;
import blob.tree4.TypedKey;

/**
 * The keys under which a console's parameter tree holds its channel-wide modules.
 */
public final class ChannelContext {
	/**
	 * The equaliser that send taps can be taken from, where the console has one.
	 */
	public static final TypedKey<ParametricEq> EQ = TypedKey.of("eq", ParametricEq.class);

	private ChannelContext() {
	}
}
