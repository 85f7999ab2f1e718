package blob.dynamicsnodes;

import blob.dynamics.DynamicsEditor;
import blob.graph.GraphNode;
import blob.hosting.NodeHost;
import blob.nodefactory.NodeFactory;

public final class DynamicsFactory extends NodeFactory
{

	public DynamicsFactory(NodeHost host)
	{
		super(host);
	}

	@Override
	public final <T extends GraphNode<?, ?, ?>> T createNode(int typeId)
	{
		switch (typeId)
		{
			case 13:
				// Type id 13 yields a DynamicsEditor; every other id falls through to the base
				// factory. The cast is unchecked, so the caller's T must accept a DynamicsEditor.
				return (T) new DynamicsEditor(host, screen());
			default:
				return super.createNode(typeId);
		}
	}

}
