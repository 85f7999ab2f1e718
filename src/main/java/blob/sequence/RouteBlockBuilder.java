package blob.sequence;

import blob.block.BlockBuilder;
import blob.busnode.NodeBase;

/**
 * Builds the route block of a bus element; withTarget and withToggle add the optional bindings.
 */
public abstract class RouteBlockBuilder<O extends NodeBase<?, ?>> extends BlockBuilder<RouteBlock, O> {
    protected boolean targetEnabled;
    protected boolean toggleEnabled;

    protected RouteBlockBuilder(O owner) {
        super(owner);
    }

    public void withTarget() {
        targetEnabled = true;
    }

    public void withToggle() {
        toggleEnabled = true;
    }

    public abstract RouteBlock buildBlock();
}
