package blob.gauge;

import java.util.ArrayList;
import java.util.List;

import blob.model2.ValueModel;
import blob.tree4.ControlBase;

/**
 * A graphic equalizer: the centre frequency of each band, its on switch and one gain per band.
 */
public class GraphicEqModule extends ControlBase implements blob.layout.LayoutSpec {
  public final float[] bandFrequencies;
  private ValueModel<Boolean> on;
  private List<ValueModel> gains = new ArrayList<>();

  public GraphicEqModule(float[] bandFrequencies) {
    this.bandFrequencies = bandFrequencies;
  }

  public void setOn(ValueModel<Boolean> on) {
    this.on = on;
  }

  public void setGains(List<ValueModel> gains) {
    this.gains = gains;
  }
}
