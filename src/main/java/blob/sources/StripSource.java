package blob.sources;

import blob.channel.Channel;

/**
 * Names the channel a strip shows and the index it is shown with.
 */
public interface StripSource {

    Channel getChannel();

    int getStripIndex();
}
