package blob.series;

import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.colors.ColorChoice;
import blob.display.DisplayFormat;
import blob.format.Styles;

/**
 * The value scales of the TouchMix strips. No file gives the ranges of the console's values, so
 * every value is kept as the console's parameter list and frames carry it, a plain position of 0
 * to 1 in steps of a hundredth; an aux send's tap is before (0) or after (1) the fader; every inner equaliser band is a bell (type 1) between the cut and
 * shelf rows; the strip colours are those of the model's spec.
 */
public final class TouchMixStyles extends Styles
{

  public TouchMixStyles(TouchMixController controller)
  {
    super(controller);
    bandLayout = (channel, band) -> 1;
    gainFormat = plain();
    positionFormat = plain();
    trimFormat = plain();
    controlFormat = plain();
    attackFormat = plain();
    releaseFormat = plain();
    holdFormat = plain();
    timeFormat = plain();
    freqFormat = plain();
    bandFrequencyFormat = freqFormat;
    bandGainFormat = plain();
    qFormat = plain();
    cutFormat = plain();
    typeFormat = plain();
    dimColor = plain();
    textColor = plain();
    barColor = plain();
    colorA = plain();
    colorB = plain();
    colorValue = new ColorChoice("Color", controller.model.colorStates(0));
    for (String key : new String[] { "w", "dlm", "lRa", "lAt", "hc", "rbt", "lbc", "hbc" })
    {
      params.put(key, plain());
    }
    params.put("tap", new ChoiceType("Tap", new ChoiceOption("Pre", 0, 0), new ChoiceOption("Post", 1, 1)));
  }

  private static DisplayFormat plain()
  {
    return new DisplayFormat(0.01f);
  }

}
