package blob.gauge;

import blob.channel.ChannelUnit;
import blob.model2.ValueModel;
import blob.ut.ChannelSettings;

/**
 * One band of an equalizer or of a key filter; an outer band may also carry the slope of its cut.
 */
public class EqBand extends ChannelUnit implements Filter {
  public ChannelSettings settings;
  private ValueModel<Float> limit;

  public EqBand(int index, Object owner) {
    super(index, owner);
  }

  public final void setLimit(ValueModel<Float> limit) {
    this.limit = limit;
  }

  /**
   * The band's name where there is little room; the full name unless a band has a shorter one.
   */
  public String getShortName() {
    return getName();
  }

  /**
   * The low-cut filter of an equalizer; it has no band number.
   */
  public static class LowBand extends EqBand {
    public LowBand(Object owner) {
      super(-1, owner);
    }
  }

  /**
   * The high-cut filter of an equalizer; it has no band number.
   */
  public static class HighBand extends EqBand {
    public HighBand(Object owner) {
      super(-1, owner);
    }
  }
}
