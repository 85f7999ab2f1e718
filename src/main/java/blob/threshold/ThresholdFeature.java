package blob.threshold;

import blob.model2.ValueModel;
import blob.binding.BaseChannelBinding;
import blob.mixer20.ChannelStrip;
import blob.dw.ParamIds;
import blob.channel.Channel;
import blob.tree4.ParamLookup;

/** Binding for a {@link Channel} that exposes a threshold and its switch. **/
public final class ThresholdFeature extends BaseChannelBinding {
  private ValueModel<Float> threshold;
  private ValueModel<Boolean> enabled;
  
  /** Defines a new Threshold feature. **/
  public ThresholdFeature(Channel channel) {
    // Without a lookup both fields stay null, so build falls back to the default strip.
    if (channel.paramLookup != null) {
      ParamLookup lookup = channel.paramLookup;
      this.threshold = lookup.find(ParamIds.THRESHOLD);
      this.enabled = lookup.find(ParamIds.ENABLED);
    }
  }
  
  @Override
  public final ChannelStrip getStrip() {
    // A missing threshold yields the default strip even when the switch was found; the switch may
    // still be null here.
    return threshold == null
      ? ChannelStrip.DEFAULT
      : new ChannelStrip(threshold, enabled);
  }
  
  @Override
  public final void onDetach() {
    // Nothing to release.
  }
}
