package blob.devicemenu;

import blob.node2.SignalNode;
import blob.node2.NodeGroup;

/**
 * A section of a device menu: a group of nodes offered as choices, one entry per node.
 */
public class MenuSection extends NodeGroup<SignalNode> {
    public MenuSection(String name, int kind) {
        super(name, kind);
    }

    /**
     * The section's choices, one per node in order, each shown by the node's label.
     */
    public final MenuEntry[] items() {
        final MenuEntry[] items = new MenuEntry[nodes.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = new MenuEntry(nodes.get(i).getName());
        }
        return items;
    }
}
