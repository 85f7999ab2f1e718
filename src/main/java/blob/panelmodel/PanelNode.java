package blob.panelmodel;

import blob.node2.SignalNode;

/**
 * One setup that a group of a slot's panel offers, by its id and name.
 */
public class PanelNode extends SignalNode {
    public PanelNode(int id, String name) {
        super(id, name);
    }
}
