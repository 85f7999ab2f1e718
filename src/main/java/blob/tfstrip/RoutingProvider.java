/*
 * Strip factory that passes its spec to a new BasicStripFactory and returns the strip that factory
 * creates, adding nothing of its own.
 */
package blob.tfstrip;

import blob.basicstrip.BasicStripFactory;
import blob.strip.StripControl;
import blob.strip.StripFactory;
import blob.us.ChannelBuilder;
import blob.profile2.ProfileConfig;

public final class RoutingProvider extends StripFactory<StripControl, ChannelBuilder> {
    public RoutingProvider(ProfileConfig builder)
    {
        super(builder);
    }

    @Override public final StripControl create()
    {
        return new BasicStripFactory(spec).create();
    }
}
