/*
 * Wraps a channel controller as an ExclusiveSelector and adds no behaviour of its own.
 */
package blob.wrappers;

import blob.mixer20.ChannelController;
import blob.routing7.ExclusiveSelector;

public final class LimiterNodeWrapper extends ExclusiveSelector
{
    public LimiterNodeWrapper(ChannelController<?> node)
    {
        super(node);
    }
}
