package blob.property;

import blob.control.ForwardingProperty;
import blob.model2.ValueModel;
import blob.style.ColorValue;

/**
 * Wrappers that give a model another face.
 */
public final class Properties {
   private Properties() {
   }

   /**
    * A model shown with its own labels: everything but the style is the wrapped model's.
    */
   public static class Labeled<T> extends ForwardingProperty.ForwardingPropertyWithConverter<T> {
      public Labeled(ValueModel<T> delegate, ColorValue labels) {
         super(delegate, labels);
      }
   }
}
