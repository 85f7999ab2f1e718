/*
 * Exposes a value read live from an ObservableRegistry as a ParamFactory value. Writes through
 * update pass the value to the callback first and then store it. getValue refreshes the stored
 * field from the source on every read. syncFromSource stores a changed source value through the
 * superclass update, so the callback does not run for it.
 */
package blob.binding4;

import blob.util.MenuHost;
import blob.util.ObservableRegistry;
import blob.style.ColorValue;
import blob.param.ParamFactory;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

public final class BoundProperty<T> extends ParamFactory<T> {
   private final ObservableRegistry<T> source;
   private final MenuHost.MenuOwner<T> callback;
   /**
    * Returned by getStyle; it stays null until a caller assigns it.
    */
   public ColorValue mapping;

   public BoundProperty(BindingPair<T> binding) {
      this(binding.source, binding.callback);
   }

   public BoundProperty(ObservableRegistry<T> source, MenuHost.MenuOwner<T> callback) {
      super(source.get());
      this.source = source;
      this.callback = callback;
   }

   /**
    * A number read through the getter and written through the setter.
    */
   @SuppressWarnings("unchecked")
   public BoundProperty(IntSupplier getter, IntConsumer setter) {
      // The boxed Integer is cast to T unchecked, and the write path casts the value back to
      // Number, so T has to be a Number type.
      this(() -> (T) Integer.valueOf(getter.getAsInt()), value -> setter.accept(((Number) value).intValue()));
   }

   @Override
   public final ColorValue getStyle() {
      return this.mapping;
   }

   // Publishes the source's current value when it differs from the stored one.
   public final void syncFromSource() {
      T currentValue = super.getValue();
      T newValue;
      // Compares references, so an equal value in a different box still counts as a change.
      // super.getValue gives the last stored value without re-reading the source.
      if ((newValue = this.source.get()) != currentValue) {
         super.update(newValue, this);
      }
   }

   @Override
   public final void update(T value, Object sender) {
      // The callback sees the value before the superclass stores it and notifies anyone else.
      this.callback.exec(value);
      super.update(value, sender);
   }

   @Override
   public final T getValue() {
      // Re-reads the source so the superclass returns the live value, not the last stored one.
      this.value = this.source.get();
      return super.getValue();
   }
}
