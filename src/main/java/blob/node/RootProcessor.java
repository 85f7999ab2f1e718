package blob.node;

import blob.stage.ScreenManager;

/**
 * Bar of the limiter screen: the channel's dynamics slot, as the processor screen shows it.
 */
public class RootProcessor extends DynamicProcessor
{
    public RootProcessor(final ScreenManager context)
    {
        super(context);
    }
}
