/*
 * Models a balance position from 0 to 1 over exactly two members, held at indexes 0 and 1 of the
 * member list. All conversions use the first member's style. Setting the position goes through
 * onChange to applyBalance, which lowers one member relative to the other. A change to a member
 * from elsewhere reaches dataChanged, which derives the position from the ratio of the two
 * members' linear levels. Every multi-step access to the members locks the member list.
 */
package blob.property;

import blob.math.FloatUtil;
import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.math.MathUtil;
import blob.level.LevelDetector;

public class BalanceProperty extends ListenableValue<Float> {
   final ColorValue mapping;
   private final ColorValue outputMapping;
   /**
    * Last position stored by update. applyBalance reads it to tell which side was lowered before
    * the new position arrived.
    */
   private float balance = 0.5F;

   public BalanceProperty(ValueModel<Float> first, ValueModel<Float> second) {
      super(0.5F);
      // getStyle reports this LevelDetector, while conversions and BalanceValue use the first
      // member's style held in mapping.
      this.outputMapping = new LevelDetector();
      this.mapping = first.getStyle();
      // Each add calls dataChanged with a null sender. After the first add, fewer than two members
      // exist, so that call returns early.
      this.addListener(first);
      this.addListener(second);
   }

   @Override
   public final ColorValue getStyle() {
      return this.outputMapping;
   }

   public final float getMaxValue() {
      float maxVal;
      synchronized(this.listeners) {
         ValueModel<?> first = this.listeners.get(0);
         ValueModel<?> second = this.listeners.get(1);
         // Compares raw member values, not display values.
         maxVal = Math.max((Float)first.getValue(), (Float)second.getValue());
      }
      return maxVal;
   }

   // Sets the louder of the two values and reapplies the current balance.
   public final void setBalance(float balancePosition) {
      synchronized(this.listeners) {
         ValueModel<?> first = this.listeners.get(0);
         ValueModel<?> second = this.listeners.get(1);
         // On a tie the second member is written. Writes carry this object as sender, and
         // dataChanged skips changes sent by this object.
         if((Float)first.getValue() > (Float)second.getValue()) {
            ((ValueModel<Float>)first).update(balancePosition, this);
            this.applyBalance((this.getValue()));
         } else {
            ((ValueModel<Float>)second).update(balancePosition, this);
            this.applyBalance((this.getValue()));
         }

      }
   }

   // Below 0.5 the second value is attenuated, above 0.5 the first one.
   private void applyBalance(Float balancePosition) {
      synchronized(this.listeners) {
         ValueModel<Float> first = this.listeners.get(0);
         ValueModel<Float> second = this.listeners.get(1);
         float firstOrig;
         // Second member's display value, the default reference level for the right-hand side.
         float secondOrig = this.mapping.toDisplay(this.mapping.normalize(second.getValue()));
         if(balancePosition < 0.5F) {
            // The position crosses from the right side, where the first member was lowered, so the
            // first member is first raised back to the second's level and used as the reference.
            if(this.balance > 0.5F) {
               firstOrig = secondOrig;
               first.update(computeGain(1.0F, secondOrig), this);
            } else {
               firstOrig = this.mapping.toDisplay(this.mapping.normalize(first.getValue()));
            }
            // Example: position 0.25 gives ratio 0.5, so the second member gets half the first
            // member's linear level. Position 0.5 gives ratio 1, which makes the two members
            // equal.
            float dbValue = balancePosition * 2.0F;
            second.update(computeGain(dbValue, firstOrig), this);
         } else {
            if(this.balance < 0.5F) {
               // Coming from the left side, the second member was lowered, so it is restored to
               // the first member's level, which then becomes the reference.
               secondOrig = this.mapping.toDisplay(this.mapping.normalize(first.getValue()));
               second.update(computeGain(1.0F, secondOrig), this);
            }

            // Example: position 0.75 gives 1 - 0.25 * 2 = 0.5, so the first member gets half the
            // second member's linear level. Position 1.0 gives 0.
            float dbVal = 1.0F - (balancePosition - 0.5F) * 2.0F;
            first.update(computeGain(dbVal, secondOrig), this);
         }

      }
   }

   private float computeGain(float ratio, float db) {
      float adjustedDb = MathUtil.linearToDb(MathUtil.dbToLinear(db) * ratio);
      // Scales the level linearly, converts it back to display units, maps it into normalized
      // space, clamps, warps, and returns a raw member value.
      return this.mapping.denormalize(this.mapping.warp(FloatUtil.clamp(this.mapping.fromDisplay(adjustedDb))));
   }

   private static float ratio(float db1, float db2) {
      float linear1;
      float linear2;
      // Returns the linear level of db2 divided by that of db1. The callers pass the louder value
      // first, so the result is at most 1.
      return (linear2 = MathUtil.dbToLinear(db2)) / (linear1 = MathUtil.dbToLinear(db1));
   }

   @Override
   protected final void onChange(Float value, Float oldValue) {
      // Reached only for updates not sent by this object, with the member writes flowing through
      // applyBalance.
      Float clamped = value;
      this.applyBalance(clamped);
   }

   @Override
   public void update(Float balancePosition, Object sender) {
      // balance is stored after super.update, so applyBalance inside onChange still sees the
      // previous position.
      super.update(balancePosition, sender);
      this.balance = balancePosition;
   }

   @Override
   public void dataChanged(Float value, Object sender) {
      if(sender != this) {
         synchronized(this.listeners) {
            // Also guards the null-sender calls made while members are being added.
            if(this.listeners.size() < 2) {
               return;
            }

            ValueModel<?> first = this.listeners.get(0);
            ValueModel<?> second = this.listeners.get(1);
            float currentFirstDb = this.mapping.toDisplay(this.mapping.normalize((Float)first.getValue()));
            float currentSecondDb = this.mapping.toDisplay(this.mapping.normalize((Float)second.getValue()));
            if(currentFirstDb > currentSecondDb) {
               // Inverse of the left half of applyBalance. Example: a second member at half the
               // first's linear level gives ratio 0.5 and position 0.25.
               float ratio = ratio(currentFirstDb, currentSecondDb);
               // The sender is this object, so ListenableValue.update skips onChange and the
               // members are not rewritten.
               this.update(ratio * 0.5F, this);
            } else {
               float ratio = ratio(currentSecondDb, currentFirstDb);
               // Example: a first member at half the second's linear level gives 0.5 + 0.5 * 0.5 =
               // 0.75.
               this.update(0.5F + (1.0F - ratio) * 0.5F, this);
            }

         }
      }
   }
}
