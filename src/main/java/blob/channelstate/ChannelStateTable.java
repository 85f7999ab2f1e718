package blob.channelstate;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel values that a remote instance updates, one entry per group and index, in the order
 * the remote sends them.
 */
public final class ChannelStateTable {

  public final List<ChannelState> entries = new ArrayList<>();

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
