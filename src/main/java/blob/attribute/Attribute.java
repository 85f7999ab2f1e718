package blob.attribute;

import blob.node2.SignalNode;

/**
 * A node that holds one value of the node it is attached to, found there by the name of its key:
 * the effect type of an effect node holds the block of the chosen effect.
 */
public class Attribute extends SignalNode {
    public Object value;

    public Attribute(int id, String name) {
        super(id, name);
    }
}
