/*
 * Presents a BalanceProperty's two members as one level. Reading returns the louder member, and
 * writing goes to the louder member through setBalance. attach and detach subscribe this binding
 * directly to each member under the owner's member lock, without the superclass versions. toView
 * and toModel return null and notifyUpdate does nothing, so the base conversions are not used.
 */
package blob.property;

import blob.model2.ValueModel;
import blob.binding.DerivedBinding;
import blob.style.ColorValue;

public final class BalanceValue extends DerivedBinding<Float, Float> {
   private final BalanceProperty owner;

   public BalanceValue(BalanceProperty owner) {
      super(owner);
      this.owner = owner;
   }

   @Override
   public final void attach() {
      synchronized(this.owner.listeners) {
         for(ValueModel<Float> listener: this.owner.getListeners()) {
            listener.addListener(this);
         }

      }
   }

   @Override
   public final void detach() {
      synchronized(this.owner.listeners) {
         for(ValueModel<Float> listener: this.owner.getListeners()) {
            listener.removeListener(this);
         }

      }
   }

   @Override
   public final ColorValue getStyle() {
      // Returns the first member's style held by the owner, not the owner's own getStyle result.
      return this.owner.mapping;
   }

   @Override
   public final Float toView(Float value) {
      return null;
   }

   @Override
   public final Float toModel(Float value) {
      return null;
   }

   @Override
   public final Float getValue() {
      return this.owner.getMaxValue();
   }

   @Override
   public final void update(Float value, Object sender) {
      this.owner.setBalance(value);
   }

   @Override
   public final void notifyUpdate(Float value, Object sender) {
   }
}
