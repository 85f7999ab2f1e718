package blob.gauge;

import blob.model2.ValueModel;

/**
 * A parametric equalizer: its filter types, its switch, its bands and the band that is selected.
 */
public class EqModel {
  public final FilterSpec spec;
  private ValueModel<Boolean> enabled;
  private EqBand[] bands = new EqBand[0];
  private EqBand selected;

  public EqModel(FilterSpec spec) {
    this.spec = spec;
  }

  public ValueModel<Boolean> getEnabled() {
    return enabled;
  }

  public void setEnabled(ValueModel<Boolean> enabled) {
    this.enabled = enabled;
  }

  public void setBands(EqBand[] bands) {
    this.bands = bands;
  }

  public void setSelected(EqBand selected) {
    this.selected = selected;
  }
}
