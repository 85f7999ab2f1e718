/*
 * Picks the ChannelStrip that a headamp-bound channel should show, using a phantom parameter, a
 * gain parameter and a headamp index read from the channel's first routing link. The constructor
 * fetches these models and decides whether the channel is active. getStrip checks the phantom
 * override first and then maps the index onto the controller's channels, skipping the lookup when
 * the index repeats. onAttach registers this binding as a listener on the index model, and on the
 * phantom model for channel 0; onDetach removes the same listeners.
 */
package blob.channel7;

import blob.model2.ValueModel;
import blob.channel6.PreampSection;
import blob.binding.BaseChannelBinding;
import blob.mixer20.ChannelController;
import blob.mixer20.ChannelStrip;
import blob.channel.Channel;
import blob.mixerhost.HeadampHost;

public class HeadampChannel extends BaseChannelBinding {

  @ChannelIndex
  private final int channelIndex;

  protected ValueModel<Float> gainParam;
  private ValueModel<Boolean> phantomParam;
  protected final boolean active;

  protected ValueModel<Integer> headampIndex;
  protected final ChannelController<?> context;
  protected final HeadampHost config;

  /**
   * Starts at -10 so the first lookup, whether its index is -1 or a channel number, does not count
   * as a repeat of an earlier one.
   */
  protected int lastIndex = -10;

  public HeadampChannel(ChannelController<?> context, Channel channel, int channelIndex) {
    this.context = context;
    this.channelIndex = channelIndex;

    if (channel.paramLookup != null) {
      phantomParam = channel.paramLookup.find(PreampSection.PHANTOM);
      gainParam = channel.paramLookup.find(PreampSection.GAIN);
    }

    // Only the first routing link supplies the index; with no links headampIndex stays null and
    // getStrip treats the index as -1.
    if (channel.routing.links.length > 0) {
      headampIndex = channel.routing.links[0].getRange().index();
    }

    this.config = ((HeadampHost) context.host);
    // Channels whose place lies in fxReturns are inactive and always resolve to the default strip.
    this.active = !context.model.fxReturns.containsPosition(channelIndex);
  }

  @Override
  @SuppressWarnings("unchecked")
  public ChannelStrip getStrip() {
    ChannelStrip src;
    if ((src = getPhantomSource()) != null)
      return src;

    // A missing index model counts as -1, the no-link value.
    int index = headampIndex == null ? -1 : headampIndex.getValue();
    // With neither a gain model nor a linked index, or on an inactive channel, the default strip
    // is used.
    if ((gainParam == null && index == -1) || !active)
      return ChannelStrip.DEFAULT;
    // Repeating the last index returns the strip held in the inherited cachedStrip, if there is
    // one.
    if (index == lastIndex && cachedStrip != null)
      return cachedStrip;

    lastIndex = index;
    // For example, index -1 gives channels.get(16) only when the controller has more than 16
    // channels, index 3 gives channels.get(3) when that exists, and 16 or higher gives the default
    // strip.
    if (index == -1) {
      if (context.channels.size() <= 16)
        return ChannelStrip.DEFAULT;
      return context.channels.get(16);
    }
    else if (index < 16) {
      if (index >= context.channels.size())
        return ChannelStrip.DEFAULT;
      return context.channels.get(index);
    }
    else if (index == 16) {
      return ChannelStrip.DEFAULT;
    }
    else {
      return ChannelStrip.DEFAULT;
    }
  }

  protected final ChannelStrip getPhantomSource() {
    // The override applies only to channel 0 while phantom is on; it records -1 as the last index
    // and builds a new strip from the gain model.
    if (channelIndex == 0 && phantomParam != null && phantomParam.getValue()) {
      lastIndex = -1;
      return new ChannelStrip(gainParam, null);
    }
    return null;
  }

  @Override
  public final void onAttach() {
    // The phantom model is listened to under the same channel 0 condition that getPhantomSource
    // checks.
    if (channelIndex == 0 && phantomParam != null)
      phantomParam.addListener(this);

    if (headampIndex != null)
      headampIndex.addListener(this);
  }

  @Override
  public final void onDetach() {
    // The base class detaches first, then the listeners are removed in the reverse of the order
    // onAttach added them.
    super.onDetach();
    if (headampIndex != null)
      headampIndex.removeListener(this);

    if (channelIndex == 0 && phantomParam != null)
      phantomParam.removeListener(this);
  }

}
