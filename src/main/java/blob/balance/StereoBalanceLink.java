/*
 * Keeps an integer centre/width pair and a float low/high pair describing one range in step in
 * both directions. A low/high change sets width to |high−low| and centre to the midpoint, both
 * times 255 and rounded. A centre/width change divides by 255, clamps, and sets low and high half
 * a width either side of the centre. The low/high listener ignores null context and writes back
 * with this as context, while dataChanged acts only on null context, so neither write re-triggers
 * the other path.
 */
package blob.balance;

import blob.callback.Debouncer;
import blob.math.FloatUtil;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;

public final class StereoBalanceLink implements ChangeListener {

  private final ValueModel<Integer> centre;
  protected final ValueModel<Integer> width;

  protected final ValueModel<Float> low;
  protected final ValueModel<Float> high;

final Debouncer changeFilter = new Debouncer(1);


  public StereoBalanceLink(ValueModel<Integer> centre, ValueModel<Integer> width, ValueModel<Float> low, ValueModel<Float> high) {
    this.centre = centre;
    this.width = width;

    this.low = low;
    this.high = high;

    centre.addListener(this);
    width.addListener(this);

    ChangeListener<Float> sync = (newValue, context) -> {
      if (context == null) {
        return;
      }

      if (changeFilter.shouldSkip(context)) {
        return;
      }

      // calc balance in 0 - 255
      float l = low.getValue();
      float h = high.getValue();
      float dx1 = Math.abs(h - l);
      // For low 0.2 and high 0.6, dx1 is 0.4 and m1 is 0.4, so width and centre both become
      // round(102.0) = 102.
      float m1 = Math.min(l, h) + (dx1 * .5f);

      // update ui
      this.width.update(Math.round(dx1 * 255), this);
      this.centre.update(Math.round(m1 * 255), this);
    };
    low.addListener(sync);
    high.addListener(sync);
  }

  @SuppressWarnings("unchecked")
   @Override
   public final void dataChanged(Object value, Object context) {
    Integer newValue = (Integer) value;
    if (context == null) {
      if (changeFilter.shouldSkip(context)) {
        return;
      }
      // calc low, high from centre / width
      float m1 = FloatUtil.clamp(centre.getValue() / 255f);
      float dx1 = FloatUtil.clamp(width.getValue() / 255f);

      float l = FloatUtil.clamp(m1 - (dx1 * .5f));
      // Centre 128 and width 64 give m1 ≈ 0.502 and dx1 ≈ 0.251, so low ≈ 0.376 and high ≈ 0.627,
      // each clamped again.
      float h = FloatUtil.clamp(m1 + (dx1 * .5f));

      low.update(l, context);
      high.update(h, context);
    }
  }

}
