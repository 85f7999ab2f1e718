package blob.gauge;

import blob.style.ColorValue;
import blob.param.ParamFactory;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.pan.PanResult;

public final class GaugeFactory {
  public final ChannelController<?> source;

  public GaugeFactory(ChannelController<?> source) {
    this.source = source;
  }

  /**
   * Create a parameter for the given value, using the style of the channel's main tap
   * @param channel owner of the value
   * @param value initial value of the parameter
   * @return result wrapping the parameter
   */
  public static PanResult createMeter(final Channel channel, final float value) {
    // the main tap's value style
    final ColorValue style = channel.taps.main.getStyle();
    final ColorValue dec = style;
    // re-range the value to match this one's style
    final float normal = style.denormalize(style.fromDisplay(value));
    final ParamFactory<Float> result = ParamFactory.create(normal, dec);
    return new PanResult(null, result, null, null, null);
  }
}
