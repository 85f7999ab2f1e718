/*
 * Preset module named "routing", whose parameter walker is narrowed by node visibility and type.
 */
package blob.preset2;

import blob.preset.PresetModule;
import blob.tree4.ParameterNode;
import blob.walk.FilteredWalker;

final class RoutingPreset extends Module
{

	RoutingPreset(PresetModule moduleHost)
	{
		super(moduleHost, "routing", null);
	}

	@Override
	public final FilteredWalker<ParameterNode> createWalker(String base)
	{
		final FilteredWalker<ParameterNode> walker
			= super.createWalker(base);
		
		// The predicate returns true only for visible nodes whose type code is not 14.
		walker.addExclusion((name, node) -> {
				if (node.isVisible() && (node.getType() != 14)) 
					return true;
				else 
					return false;
			});
		
		return walker;
	}
}
