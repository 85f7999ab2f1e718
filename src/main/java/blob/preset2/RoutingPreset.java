package blob.preset2;

import blob.module.ModuleHost;
import blob.tree4.Node2;
import blob.walk.FilteredWalker;

final class RoutingPreset extends Module
{

	RoutingPreset(ModuleHost moduleHost)
	{
		super(moduleHost, "routing", null);
	}

	@Override
	public final FilteredWalker<Node2> walkerFor(String base)
	{
		final FilteredWalker<Node2> walker
			= super.walkerFor(base);
		
		walker.addExclusion((name, node) -> {
				// Same rule as sends, with type 14 as the marked node type.
				if (node.isVisible() && (node.getType() != 14)) 
					return true;
				else 
					return false;
			});
		
		return walker;
	}
}
