/*
 * Resolves headamp strips exactly as HeadampChannel does, except that index values 16 and 17
 * resolve to channel 16, just like -1.
 */
package blob.channel7;

import blob.channel.Channel;
import blob.mixer20.ChannelStrip;
import blob.mixer20.ChannelController;

public final class SimpleHeadampChannel extends HeadampChannel {

  public SimpleHeadampChannel(ChannelController<?> context, Channel channel, int channelIndex) {
    super(context, channel, channelIndex);
  }

  @Override
  @SuppressWarnings("unchecked")
  public final ChannelStrip getStrip() {
    ChannelStrip src = getPhantomSource();
    if (src != null)
      return src;

    int index = headampIndex == null ? -1 : headampIndex.getValue();
    if ((gainParam == null && index == -1) || !active)
      return ChannelStrip.DEFAULT;

    if (index == lastIndex && cachedStrip != null)
      return cachedStrip;
    lastIndex = index;

    // For example, index 17 gives channels.get(16) when there are more than 16 channels; index 18
    // and above fall through to the default strip.
    if (index == -1 || index == 16 || index == 17) {
      if (context.channels.size() <= 16)
        return ChannelStrip.DEFAULT;
      return context.channels.get(16);
    }
    else if (index < 16) {
      if (index >= context.channels.size())
        return ChannelStrip.DEFAULT;
      return context.channels.get(index);
    }
    else {
      return ChannelStrip.DEFAULT;
    }
  }

}
