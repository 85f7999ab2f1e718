/*
 * Acts as a group level over member values. The group value is the average of the members in
 * display units, and each member keeps its offset from that average. When the group value is
 * written from outside, onChange rewrites each member as the new level plus its offset, clamped to
 * the scale's range. A member change goes to recompute, which takes a new average and new offsets
 * instead. The offsets list is parallel to the member list, and recompute also consults a
 * Debouncer.
 */
package blob.property;

import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.callback.Debouncer;

import java.util.ArrayList;
import java.util.List;

public final class GainProperty extends ListenableValue<Float> {
   /**
    * Raw bounds of the scale, taken from normalized 0 and 1, used to clamp every member write.
    */
   private final float minLimit;
   private final float maxLimit;
   private final ColorValue scale;
   private boolean muted = false;
   /**
    * updateRange stores raw member values here, not display values. clearListeners resets both to
    * 0.
    */
   public float minDb = 0.0F;
   public float maxDb = 0.0F;
   // Per-member offset from the group average, kept when the group value moves.
   private final List<Float> offsets = new ArrayList<>();

   Debouncer smoother = new Debouncer(2);

   public GainProperty(ColorValue mapping) {
      super(0.0F);
      this.scale = mapping;
      this.minLimit = mapping.denormalize(0.0F);
      this.maxLimit = mapping.denormalize(1.0F);
   }

   public final void setMuted(boolean muted) {
      boolean changed;
      if(!(changed = this.muted != muted)) {
         return;
      }
      this.muted = muted;
      // The null sender is not this object, so the recompute goes ahead unless the debouncer skips
      // it.
      this.recompute(null);
   }

   @Override
   public final ColorValue getStyle() {
      return this.scale;
   }

   @Override
   public final void addListener(ValueModel<Float> listener) {
      if(listener == null) {
         return;
      }

      // The offset slot has to exist before super.addListener, because that call runs dataChanged
      // and recompute, which writes an offset for every member index.
      this.offsets.add(0.0F);
      super.addListener(listener);
      this.smoother.lastChangeNanos = 0;
   }

   @Override
   public final void removeListener(ValueModel<Float> listener) {
      List<ValueModel<Float>> listeners;
      synchronized(listeners = this.listeners) {
         int count = this.listeners.size();
         for(int i = 0; i < count; ++i) {
            // Matches members by identity and removes the offset at the same index to keep the two
            // lists aligned.
            if((this.listeners.get(i)) == listener) {
               listener.removeListener(this);
               this.listeners.remove(i);
               this.offsets.remove(i);
               // The last member is gone, so clearListeners empties the offsets and zeroes the
               // range instead of recomputing over nothing.
               if(count == 1) {
                  this.clearListeners();
                  return;
               }

               this.recompute((Object)null);
               return;
            }
         }

      }
   }

   @Override
   public final void clearListeners() {
      super.clearListeners();
      this.offsets.clear();
      this.maxDb = this.minDb = 0.0F;
   }

   // Sets the group value to the members' average and stores each member's offset from it.
   // When muted is set, members at or below -88 are left out of the average.
   private void recompute(Object sender) {
      // Changes sent by this object are skipped, so echoes of its own member writes do not rebuild
      // the offsets.
      if(sender == this) {
         return;
      }
      if(this.smoother.shouldSkip(sender)) {
         return;
      }
      synchronized(this.listeners) {
         int count = this.listeners.size();
         float avgDb = 0.0F;
         int validCount = 0;
         for(ValueModel<Float> listener: this.listeners) {
            float rawDb = this.fromScale(listener.getValue());
            if(this.muted && rawDb <= -88.0F) {
               continue;
            }
            ++validCount;
            avgDb += rawDb;
         }

         this.updateRange();
         if(validCount > 0) {
            avgDb /= validCount;
            // The sender is this object, so ListenableValue.update skips onChange and the members
            // are not moved by their own average.
            this.update(this.toScale(avgDb), this);
         } else {
            // With no members counted, either because the list is empty or because all are muted
            // at or below -88, the group value goes to the bottom of the scale.
            this.update(this.scale.denormalize(0.0F), this);
         }
         if(avgDb == 0.0F) {
            avgDb = 1.0E-5F;
         }
         // Example: members at -6 and -12 average -9 and get offsets +3 and -3.
         for(int i = 0; i < count; ++i) {
            float rawDb = this.fromScale(this.listeners.get(i).getValue());
            if(this.muted && rawDb <= -88.0F) {
               // A huge negative offset means onChange always produces a level below range, which
               // the clamp pins to minLimit.
               this.offsets.set(i, -2.14748365E9F);
            } else {
               this.offsets.set(i, rawDb - avgDb);
            }
         }
      }
   }

   /**
    * Display value to raw value; fromScale is the inverse.
    */
   private float toScale(float db) {
      return this.scale.denormalize(this.scale.fromDisplay(db));
   }

   private float fromScale(float value) {
      return this.scale.toDisplay(this.scale.normalize(value));
   }

   private void updateRange() {
      synchronized(this.listeners) {
         if(this.listeners.isEmpty()) {
            return;
         }
         float minDb = 2.14748365E9F;
         float maxDb = -2.14748365E9F;
         for(ValueModel<Float> listener: this.listeners) {
            float value = listener.getValue();
            if(this.muted && this.fromScale(value) <= -88.0F) {
               continue;
            }
            if(value > maxDb) {
               maxDb = value;
            }
            if(value < minDb) {
               minDb = value;
            }
         }

         // If no member was counted, the starting bounds are still in place and both ends become
         // -88.
         if(minDb == 2.14748365E9F) {
            minDb = -88.0F;
         }
         if(maxDb == -2.14748365E9F) {
            maxDb = -88.0F;
         }
         this.maxDb = maxDb;
         this.minDb = minDb;
      }
   }

   @Override
   protected final void onChange(Float value, Float oldValue) {
      Float clamped = value;
      this.smoother.lastChangeNanos = 0;
      this.smoother.shouldSkip(this);
      synchronized(this.listeners) {
         float base;
         base = this.scale.toDisplay(this.scale.normalize(clamped));
         int count = this.listeners.size();
         for(int i = 0; i < count; ++i) {
            ValueModel<Float> target = this.listeners.get(i);
            // Example: a group level of -6 and an offset of +3 place the member at -3 in display
            // units, then convert it to raw and clamp it between minLimit and maxLimit.
            float raw = this.toScale(base + this.offsets.get(i));
            target.update(Math.max(this.minLimit, Math.min(this.maxLimit, raw)), this);
         }

         this.updateRange();
      }
   }

   @Override
   public final void dataChanged(Float value, Object sender) {
      this.recompute(sender);
   }
}
