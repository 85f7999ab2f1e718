package blob.gauge;

import java.util.ArrayList;
import java.util.List;

import blob.model2.ValueModel;
import blob.panel.GroupPanel;

/**
 * A graphic equalizer: one gain per band, and its enable switch.
 */
public class BandPanel extends GroupPanel {
  /**
   * Centre frequencies of the third-octave bands, from 20 Hz to 20 kHz.
   */
  public static final float[] BANDS = {
      20f, 25f, 31.5f, 40f, 50f, 63f, 80f, 100f, 125f, 160f, 200f, 250f, 315f, 400f, 500f, 630f,
      800f, 1000f, 1250f, 1600f, 2000f, 2500f, 3150f, 4000f, 5000f, 6300f, 8000f, 10000f, 12500f,
      16000f, 20000f};

  private final float[] bands;
  private ValueModel<Boolean> enabled;
  private List<ValueModel<Float>> gains = new ArrayList<>();
  private Object tag;

  public BandPanel(float[] bands) {
    this.bands = bands;
  }

  public float[] getBands() {
    return bands;
  }

  public ValueModel<Boolean> getEnabled() {
    return enabled;
  }

  public void setEnabled(ValueModel<Boolean> enabled) {
    this.enabled = enabled;
  }

  public void setGains(List<ValueModel<Float>> gains) {
    this.gains = gains;
  }

  public void setTag(Object tag) {
    this.tag = tag;
  }
}
