package blob.core;

import blob.controls.ControlNode;

import java.util.List;

/**
 * Something that holds slots of actions.
 */
public interface SlotContainer
{
	List<ControlNode> getSlots();
}
