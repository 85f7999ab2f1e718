/*
 * A boolean group over boolean members. An outside write sets every member to the same value, and
 * any member change sets the group to true when at least half of the members are true.
 */
package blob.property;

import blob.model2.ValueModel;

public final class MajorityBoolean extends ListenableValue<Boolean> {
   public MajorityBoolean() {
      super(Boolean.FALSE);
   }

   @Override
   protected final void onChange(Boolean value, Boolean oldValue) {
      Boolean clamped = value;
      synchronized(this.listeners) {
         for(ValueModel<Boolean> listener: this.listeners) {
            // Members are written with this object as sender, which dataChanged skips.
            listener.update(clamped, this);
         }
      }
   }

   // True when at least half of the members are true.
   @Override
   public final void dataChanged(Boolean value, Object sender) {
      if(sender != this) {
         synchronized(this.listeners) {
            int enabled = 0;
            int total = this.listeners.size();
            for(ValueModel<Boolean> listener: this.listeners) {
               if(listener.getValue()) {
                  ++enabled;
               }
            }

            // Example: 1 of 2 true gives 0.5, which is true, and 1 of 3 gives false. With no
            // members, 0/0 is NaN and the result is false.
            this.update(Boolean.valueOf((float)enabled / total >= 0.5F), this);
         }

      }
   }
}
