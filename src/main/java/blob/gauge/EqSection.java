package blob.gauge;

import java.util.ArrayList;
import java.util.List;

import blob.channel.ChannelBase;
import blob.model2.ValueModel;

/**
 * An equalizer section: its band layout, its switches, its rows of bands (its units) and the band
 * selected by default.
 */
public class EqSection extends ChannelBase {
  public final BandLayout layout;
  private final List<ValueModel<?>> params = new ArrayList<>();
  private EqBand[] rows = new EqBand[0];
  private EqBand defaultBand;

  public EqSection(BandLayout layout) {
    super(layout);
    this.layout = layout;
  }

  public void addParam(ValueModel<?> param) {
    params.add(param);
  }

  public List<ValueModel<?>> getParams() {
    return params;
  }

  public void setRows(EqBand[] rows) {
    this.rows = rows;
    setUnits(rows);
  }

  public EqBand getDefault() {
    return defaultBand;
  }

  public void setDefault(EqBand band) {
    this.defaultBand = band;
  }
}
