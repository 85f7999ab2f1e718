/*
 * Builds the strip for one headamp: a float gain model at "/headamp/NN/gain" and, when phantom is
 * set, a boolean model at "/headamp/NN/phantom". Each model is passed to registry.onRemoved. The
 * gain uses the host's default color for phantom headamps and colorFor("l") otherwise.
 */
package blob.channel7;

import blob.util.ValueFormat;
import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.mixer20.ChannelStrip;
import blob.host.HostInfo;
import blob.mixer20.ChannelController;
import blob.handler2.HandlerRegistry;

public final class HeadampSource extends ChannelStrip {

  public HeadampSource(ChannelController<?> context, HandlerRegistry registry, int index, boolean phantom) {
    HostInfo host = context.host;

    ColorValue color = phantom
        ? host.defaultColor
        : host.colorFor("l");
    // The address number is index + 1, so index 0 is written through twoDigits as the number 1.
    String num = ValueFormat.twoDigits(index + 1);

    ValueModel<Float> gain = context.bindingFactory.createFloat(
        "/headamp/" + num + "/gain", 0f, color);
    setGain(gain);
    registry.onRemoved(gain);

    if (phantom) {
      ValueModel<Boolean> phantom1 = context.bindingFactory.createBoolean("/headamp/" + num + "/phantom", false);
      setPhantom(phantom1);
      registry.onRemoved(phantom1);
    }
  }
}
