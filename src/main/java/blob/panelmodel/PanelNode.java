package blob.panelmodel;

import blob.node2.Node2;

/**
 * One setup that a group of a slot's panel offers, by its id and name.
 */
public class PanelNode extends Node2 {
    public PanelNode(int id, String name) {
        super(id, name);
    }
}
