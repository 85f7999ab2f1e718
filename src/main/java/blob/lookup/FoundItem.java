package blob.lookup;

import blob.co.ControlGroup;
import blob.group.NodeGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks what a saved part of a session can hand out when it is asked for an item by its id: a
 * macro, a layout node or one of its controls.
 */
public interface FoundItem {
    String getId();

    String getName();

    /**
     * The groups of actions the item holds; an item without groups has none.
     */
    default List<ControlGroup> getNodes() {
        return new ArrayList<>();
    }

    /**
     * The groups of controls the item holds: its groups of actions, unless it groups its controls
     * otherwise.
     */
    default List<? extends NodeGroup> getGroups() {
        return getNodes();
    }
}
