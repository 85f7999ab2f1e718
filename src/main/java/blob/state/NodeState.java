package blob.state;

import blob.tree4.ControlBase;

/**
 * The state of a bus element node: the controls that its builders add to it, and the id of the
 * channel it stands for and whether that channel is one of a pair.
 */
public class NodeState {
    public final ControlBase controls = new ControlBase();
    public final Info info = new Info();

    /**
     * The channel that a node stands for.
     */
    public static class Info {
        public int id;
        public boolean paired;
    }
}
