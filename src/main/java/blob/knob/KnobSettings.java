package blob.knob;

import blob.options.Option;
import blob.serial.Label;

/**
 * Sensitivity, click actions and display mode of knobs and sliders; -1 in a field means "Inherit".
 */
public final class KnobSettings {
  /** Drag and pinch factors, indexed by the sensitivity setting; lower is less sensitive. */
  public static final float[] ratios = {2.0f, 1.75f, 1.5f, 1.25f, 1.0f, 0.75f, 0.5f, 0.25f};

  @Label("knobRatios")
  public int ratioIndex = 4;
  @Label("knobClick")
  public int clickAction = 0;
  @Label("knobDoubleClick")
  public int doubleClickAction = 0;
  @Label("knobLongClick")
  public int longClickAction = 0;
  @Label("mode")
  public int mode = 0;

  public KnobSettings() {
  }

  public KnobSettings(int ratioIndex, int clickAction, int doubleClickAction) {
    this.ratioIndex = ratioIndex;
    this.clickAction = clickAction;
    this.doubleClickAction = doubleClickAction;
  }

  public static Option[] sensitivityOptions() {
    Option[] options = new Option[ratios.length];
    for (int i = 0; i < ratios.length; i++) {
      options[i] = Option.of(i == 4 ? ratios[i] + " (default)" : String.valueOf(ratios[i]), i);
    }
    return options;
  }

  public static Option[] clickOptions() {
    return new Option[]{
        Option.of("None", 0),
        Option.of("Fine edit", 1)
    };
  }
}
