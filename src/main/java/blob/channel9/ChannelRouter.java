/*
 * Type rows for a channel strip, built by TypeRows with the flag true.
 */
package blob.channel9;

import blob.channels4.ChannelStrip;
import blob.pipeline.TypeRows;

public final class ChannelRouter extends TypeRows
{
    public ChannelRouter(final ChannelStrip channel)
    {
        super(channel, true);
    }
}
