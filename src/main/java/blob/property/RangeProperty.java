/*
 * A group level that moves all members together by the same display-unit step and tracks the
 * lowest and highest raw member values in minValue and maxValue. An outside write computes the
 * step in its own mapping and applies it to each member in that member's mapping, then refreshes
 * the range. Member changes only refresh the range.
 */
package blob.property;

import blob.math.FloatUtil;
import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.gain.LevelControl;

public class RangeProperty extends ListenableValue<Float> {
   public float minValue = 0.0F;
   public float maxValue = 0.0F;
   private final ColorValue mapping;

   public RangeProperty(LevelControl.LevelParameter standardAudio) {
      super(0.0F);
      this.mapping = standardAudio;
   }

   /**
    * Takes the value as its own: the members stay where they are, the listeners are told.
    */
   public final void setValue(Float value) {
      this.update(value, this);
   }

   @Override
   public final ColorValue getStyle() {
      return this.mapping;
   }

   @Override
   public final void clearListeners() {
      super.clearListeners();
      this.maxValue = this.minValue = 0.0F;
   }

   // Members at or below -88 are left out of the range.
   protected final void refreshBindings() {
      // With no members the range collapses to 0.
      if(this.listeners.size() == 0) {
         this.maxValue = this.minValue = 0.0F;
         return;
      }
      ColorValue mapping;
      float minValue = 2.14748365E9F;
      float maxValue = -2.14748365E9F;
      for(ValueModel<Float> listener: this.listeners) {
         // Members without a style are left out of the range and are not moved by onChange.
         if((mapping = listener.getStyle()) != null) {
            float value = listener.getValue();
            float minDb = mapping.toDisplay(mapping.normalize(value));
            if(minDb <= -88.0F) {
               continue;
            }
            // If every member is skipped, the fields keep the very large starting bounds.
            if(value > maxValue) {
               maxValue = value;
            }
            if(value < minValue) {
               minValue = value;
            }
         }
      }

      this.maxValue = maxValue;
      this.minValue = minValue;
   }

   // Shifts every member by the change of this value.
   @Override
   protected final void onChange(Float value, Float oldValue) {
      ColorValue memberMapping;
      Float clamped = value;
      float db = this.mapping.toDisplay(this.mapping.normalize(clamped));
      // Example: going from -10 to -6 gives a delta of +4, so a member at -20 moves to -16.
      float delta = db - this.mapping.toDisplay(this.mapping.normalize(oldValue));
      for(ValueModel<Float> listener: this.listeners) {
         if((memberMapping = listener.getStyle()) != null) {
            // The clamp is applied in the member's normalized space before converting back to raw.
            listener.update(memberMapping.denormalize(FloatUtil.clamp(memberMapping.fromDisplay(memberMapping.toDisplay(memberMapping.normalize(listener.getValue())) + delta))), this);
         }
      }
      this.refreshBindings();
   }

   @Override
   public void update(Float value, Object sender) {
      super.update(value, sender);
   }

   @Override
   public void dataChanged(Float value, Object sender) {
      // The value and sender are ignored, so any change, including this object's own member
      // writes, only recomputes the range.
      this.refreshBindings();
   }
}
