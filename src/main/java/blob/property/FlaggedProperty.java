/*
 * Passes a source value through unchanged while controlling a ValueSink's autoNotify flag. The
 * flag is on except while this binding writes a value. The sink's mode is set on attach, and the
 * sink is reset on detach.
 */
package blob.property;

import blob.model2.ValueModel;
import blob.binding.DerivedBinding;
import blob.sink.ValueSink;

public final class FlaggedProperty<T> extends DerivedBinding<T, T> {
   private final ValueSink<T> sink;

   public FlaggedProperty(ValueModel<T> source, ValueSink<T> sink) {
      super(source);
      this.sink = sink;
      // The flag starts on as soon as the binding exists, even before attach.
      sink.autoNotify = true;
   }

   @Override
   public final void attach() {
      // The sink mode is set before the superclass attaches.
      this.sink.setMode(false, false);
      super.attach();
   }

   @Override
   public final void detach() {
      super.detach();
      this.sink.reset();
   }

   @Override
   public final T toModel(T input) {
      return input;
   }

   @Override
   public final T toView(T input) {
      return input;
   }

   // The sink's auto notification is suspended while this object writes the value.
   @Override
   public final void update(T value, Object sender) {
      // The flag is restored to on only after the superclass has finished the write.
      this.sink.autoNotify = false;
      super.update(value, sender);
      this.sink.autoNotify = true;
   }

   @Override
   public final void updateWith(T value, Object sender, ValueModel<T> source) {
      this.sink.autoNotify = false;
      // Same suspension for writes that also name the source model.
      super.updateWith(value, sender, source);
      this.sink.autoNotify = true;
   }
}
