package blob.gauge;

import java.util.ArrayList;
import java.util.List;

import blob.model2.ValueModel;

/**
 * A multiband processor: its bands, its switch and the crossover frequency of each band.
 */
public class Multiband {
  /**
   * The bands of a multiband processor that does not name its own.
   */
  public static final String[] defaultLayout = {"Low", "Low Mid", "High Mid", "High"};

  public final String[] bands;
  private ValueModel<Boolean> enabled;
  private List<? extends ValueModel> crossovers = new ArrayList<>();

  public Multiband(String[] bands) {
    this.bands = bands;
  }

  public ValueModel<Boolean> getEnabled() {
    return enabled;
  }

  public void setEnabled(ValueModel<Boolean> enabled) {
    this.enabled = enabled;
  }

  public void setCrossovers(List<? extends ValueModel> crossovers) {
    this.crossovers = crossovers;
  }
}
