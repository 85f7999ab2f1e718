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
	public final List<ControlNode> children = new ArrayList<>();
}
