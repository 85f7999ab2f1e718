package blob.group;

import blob.controls.ControlNode;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of control nodes within a grouped strip item, with the display flags of the group.
 */
public class NodeGroup
{
	public int[] flags;
	public final List<ControlNode> children;

	public NodeGroup()
	{
		this(new ArrayList<>());
	}

	/**
	 * A group over the given controls, which it shows as they change.
	 */
	public NodeGroup(List<ControlNode> children)
	{
		this.children = children;
	}
}
