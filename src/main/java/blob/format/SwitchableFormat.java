package blob.format;

import blob.choice.ChoiceOption;
import blob.display.DisplayFormat;

/**
 * A display format that passes every call to another format, which can be switched while the
 * values that use it stay bound.
 */
public class SwitchableFormat extends DisplayFormat {
   private DisplayFormat value;

   public SwitchableFormat(DisplayFormat value) {
      super(value.step);
      this.value = value;
   }

   public DisplayFormat getValue() {
      return value;
   }

   public void setValue(DisplayFormat value) {
      this.value = value;
   }

   @Override
   public String getName() {
      return value.getName();
   }

   @Override
   public String getUnit() {
      return value.getUnit();
   }

   @Override
   public float getDefault() {
      return value.getDefault();
   }

   @Override
   public float normalize(float v) {
      return value.normalize(v);
   }

   @Override
   public float denormalize(float normalized) {
      return value.denormalize(normalized);
   }

   @Override
   public float toDisplay(float normalized) {
      return value.toDisplay(normalized);
   }

   @Override
   public float fromDisplay(float display) {
      return value.fromDisplay(display);
   }

   @Override
   public ChoiceOption[] getOptions() {
      return value.getOptions();
   }

   @Override
   public String format(float normalized) {
      return value.format(normalized);
   }

   @Override
   public String formatShort(float normalized) {
      return value.formatShort(normalized);
   }
}
