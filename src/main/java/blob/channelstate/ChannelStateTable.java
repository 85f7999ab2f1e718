package blob.channelstate;

import blob.mixer20.ChannelController;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel values that a remote instance updates, one entry per group and index, in the order
 * the remote sends them.
 */
public final class ChannelStateTable {

  public final List<ChannelState> entries = new ArrayList<>();

  /**
   * One entry for each strip of the console, in strip order, all in group 0.
   */
  public final void load(ChannelController<?> context) {
    entries.clear();
    if (context == null || context.strips == null) {
      return;
    }
    for (int i = 0; i < context.strips.length; i++) {
      entries.add(new ChannelState(0, i));
    }
  }

  /**
   * The last value received for one channel.
   */
  public static final class ChannelState {
    public final int group;
    public final int index;
    private float value;

    public ChannelState(int group, int index) {
      this.group = group;
      this.index = index;
    }

    public final void setValue(float value) {
      this.value = value;
    }

    public final float getValue() {
      return value;
    }
  }
}
