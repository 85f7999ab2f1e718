/*
 * A boolean switch that, while true, links two float values so that moving either one moves the
 * other by the same display-unit amount. Enabling takes a snapshot of both raw values and
 * subscribes one listener to each value. A listener measures the shift from its snapshot and
 * applies it to the other value through shiftTarget. Disabling, or losing this object's last
 * listener, unsubscribes both.
 */
package blob.property;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.param.ParamFactory;

public final class LinkedFloats extends ParamFactory<Boolean> {
   private final ValueModel<Float> first;
   private final ValueModel<Float> second;
   private final ChangeListener<Float> firstListener;
   private final ChangeListener<Float> secondListener;
   private float firstLevel;
   private float secondLevel;

   public LinkedFloats(ValueModel<Float> first, ValueModel<Float> second) {
      super(Boolean.FALSE);
      this.first = first;
      this.second = second;
      this.firstListener = (value, sender) -> {
         // Changes with no sender or sent by this object are ignored, so shiftTarget's own write
         // to the other value does not bounce back.
         if(sender != null && sender != this) {
            this.shiftTarget(value, this.firstLevel, second);
         }

      };
      this.secondListener = (value, sender) -> {
         if(sender != null && sender != this) {
            this.shiftTarget(value, this.secondLevel, first);
         }

      };
   }

   @Override
   public final void removeListener(ChangeListener listener) {
      super.removeListener(listener);
      if(this.listenerCount() == 0) {
         this.unlisten();
      }

   }

   @Override
   public final void refresh() {
      super.refresh();
      // Stops listening to the two values only once nothing listens to this object.
      if(this.listenerCount() == 0) {
         this.unlisten();
      }
   }

   // Moves the other value by the same amount the changed one moved since the last snapshot.
   private void shiftTarget(float level, float oldOffset, ValueModel<Float> changed) {
      // Both values are converted with the second value's style.
      ColorValue mapping = this.second.getStyle();
      // Example: the first value moves from -10 to -7 display, a shift of +3, so a second value at
      // -20 goes to -17.
      float shift = mapping.toDisplay(mapping.normalize(level)) - mapping.toDisplay(mapping.normalize(oldOffset));
      // The other value is moved by the same shift, and both are then snapshotted
      // again.
      changed.update(mapping.denormalize(mapping.fromDisplay(mapping.toDisplay(mapping.normalize(changed.getValue())) + shift)), this);
      // New snapshots are taken after the write, so the next move is measured from the current
      // positions.
      this.firstLevel = this.first.getValue();
      this.secondLevel = this.second.getValue();
   }

   private void unlisten() {
      this.first.removeListener(this.firstListener);
      this.second.removeListener(this.secondListener);
   }

   @Override
   public final void update(Boolean value, Object sender) {
      Boolean enabled = value;
      super.update(enabled, sender);
      if(enabled) {
         // Snapshots are taken before subscribing, so the first change is measured from the values
         // at enable time.
         this.firstLevel = this.first.getValue();
         this.secondLevel = this.second.getValue();
         this.first.addListener(this.firstListener);
         this.second.addListener(this.secondListener);
      } else {
         this.unlisten();
      }
   }
}
