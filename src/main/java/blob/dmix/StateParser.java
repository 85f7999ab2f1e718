package blob.dmix;

import blob.channel.Channel;
import blob.codec.Base64Codec;
import blob.config.ApplicationContext;
import blob.decoder.BaseDecoder;
import blob.level.LevelMath;
import blob.mixer20.ChannelController;

/**
 * Reads the meter messages of the mixer into its strips: the levels arrive base64 encoded, one
 * byte a strip in strip order.
 */
public final class StateParser extends BaseDecoder
{
  public final ChannelController<?> mixer;


  public StateParser(ChannelController<?> mixer)
  {
    this.mixer = mixer;
  }


  public final void updateMeters(ApplicationContext message)
  {
    final byte[] levels = Base64Codec.decode(message.getChild("data").getString("vu", ""), 0);
    final Channel[] strips = mixer.strips;
    for (int i = 0; i < levels.length && i < strips.length; i++)
    {
      if (strips[i].volume != null)
      {
        strips[i].volume.setValue(LevelMath.fromByte(levels[i]));
      }
    }
    flushLevels();
  }


  @Override
  public final void subscribe(int id, int... indices)
  {
  }


  @Override
  public final void unsubscribe(int id, int... indices)
  {
  }
}
