package blob.dmixpanels;

import blob.channel.ChannelSet;
import blob.model2.ValueModel;
import blob.source.ChoiceSource;
import blob.style.ColorValue;

/**
 * The key source of a strip section: the value that selects the channel it listens to, whose
 * choices the source's provider gives, and the filter channels of the key signal.
 */
public class Source implements ChoiceSource
{
  private final ChoiceSource provider;

  private ValueModel<Integer> selector;

  private ChannelSet channelSet;


  public Source(ChoiceSource provider)
  {
    this.provider = provider;
  }


  @Override
  public ColorValue getConverter()
  {
    return provider.getConverter();
  }



  public final void setSelector(ValueModel<Integer> selector)
  {
    this.selector = selector;
  }


  public final void setChannelSet(ChannelSet channelSet)
  {
    this.channelSet = channelSet;
  }
}
