/*
 * Builds a bypass spec whose enabled flag follows the band mode's enabled parameter on odd strip
 * indices and is a constant false otherwise, so index 3 takes the band parameter and index 2 gets
 * false.
 */
package blob.fx;

import blob.param.ParamFactory;
import blob.layout5.ChannelStrip;
import blob.spec.BypassSpec;
import blob.spec.SpecFactory;

public final class BypassFactory extends SpecFactory<BypassSpec, ChannelStrip> {
	public BypassFactory(final ChannelStrip node) { super(node); }

	public final BypassSpec create() {
		final BypassSpec spec = new BypassSpec(node);
		if (node.index % 2 == 1) spec.setEnabled(node.bandRef.mode.enabledParam);
		else spec.setEnabled(ParamFactory.constant(false));
		return spec;
	}
}
