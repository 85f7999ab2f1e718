package blob.gauge;

import blob.model2.ValueModel;
import blob.params.ParameterDef;
import blob.tree4.ControlBase;

import java.util.ArrayList;
import java.util.List;

/**
 * A graphic equalizer shown as one group: its header and its band levels in order.
 */
public class EqGroup extends ControlBase {
  public static final String DEFAULT = "geq";

  public final List<ValueModel<?>> controls = new ArrayList<>();

  public EqGroup(String type) {
    getAttributes().type = type;
  }

  public ParameterDef header() {
    return getAttributes();
  }

  /**
   * Takes the band levels in order; each is kept under its band number.
   */
  public void setLevels(List<? extends ValueModel<?>> levels) {
    controls.clear();
    controls.addAll(levels);
    for (int i = 0; i < levels.size(); i++) {
      put(String.valueOf(i), levels.get(i));
    }
  }
}
