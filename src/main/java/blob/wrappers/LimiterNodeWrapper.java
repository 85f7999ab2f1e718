package blob.wrappers;

import blob.nodes.Node;
import blob.routing7.ExclusiveSelector;

/**
 * Adds no members; everything is inherited from ExclusiveSelector.
 */
public final class LimiterNodeWrapper extends ExclusiveSelector
{
    public LimiterNodeWrapper(Node node)
    {
        super(node);
    }
}
