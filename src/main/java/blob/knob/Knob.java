package blob.knob;

import blob.model2.ValueModel;
import blob.stage.ScreenManager;
import blob.supply.KnobTarget;

/**
 * A pointer knob bound to one value at a time; the target tells it which channel it edits.
 */
public class Knob extends LinearKnob {

  public KnobTarget target;

  public Knob(ScreenManager sm) {
    super(sm);
  }

  public final void bind(ValueModel<Float> source) {
    bindSource(source);
  }

  /**
   * Binds the value and shows the given label as the knob's title.
   */
  public final void bindLabeled(ValueModel<Float> source, String label) {
    bindSourceKey(source, label);
  }

  public final void detach() {
    dispose();
  }
}
