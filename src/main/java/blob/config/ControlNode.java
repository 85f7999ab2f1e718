package blob.config;

import blob.nodes.NodeTree;

/**
 * A settings tree and the configuration that its values are kept in.
 */
public class ControlNode {
    private final NodeTree tree;
    private ApplicationContext style;

    public ControlNode(NodeTree tree, ApplicationContext style) {
        this.tree = tree;
        this.style = style;
    }

    public NodeTree getNodeTree() {
        return tree;
    }

    public ApplicationContext getStyle() {
        return style;
    }

    /**
     * Lets go of the configuration, if it is the one given.
     */
    public void unbind(ApplicationContext style) {
        if (this.style == style) this.style = null;
    }
}
