package blob.model2;

import blob.style.ColorValue;
import blob.descriptor.Descriptor;
import blob.message.KeyValue;
import blob.validate.Validator;

public interface ValueModel<T> {
   /**
    * Falls back when the model is null or its value is null.
    */
   static <T> T resolve(ValueModel<T> model, T fallback) {
      if (model == null) {
         return fallback;
      } else {
         T value;
         return (value = model.getValue()) == null ? fallback : value;
      }
   }

   Descriptor getDescriptor();

   void setDescriptor(Descriptor descriptor);

   String getLabel();

   /**
    * Defaults to the plain label.
    */
   default String getDisplayLabel() {
      return this.getLabel();
   }

   void update(T newValue, Object source);

   void notifyUpdate(T newValue, Object source);

   void updateWith(T newValue, Object source, ValueModel<T> origin);

   void accept(Object input);

   /**
    * A listener given to accept is added, and told of each change.
    */
   default void accept(ChangeListener<T> listener) {
      this.addListener(listener);
   }

   T getValue();

   /**
    * The same as getValue.
    */
   default T get() {
      return this.getValue();
   }

   /**
    * The same as update.
    */
   default void set(T newValue, Object source) {
      this.update(newValue, source);
   }

   /**
    * The same as update.
    */
   default void setValue(T newValue, Object source) {
      this.update(newValue, source);
   }

   ColorValue getStyle();

   /**
    * The same as getStyle.
    */
   default ColorValue format() {
      return this.getStyle();
   }

   /**
    * The same as getStyle.
    */
   default ColorValue getFormat() {
      return this.getStyle();
   }

   /**
    * The same as getStyle.
    */
   default ColorValue scale() {
      return this.getStyle();
   }

   /**
    * The same as getStyle.
    */
   default ColorValue getSpec() {
      return this.getStyle();
   }

   Validator[] getChildren();

   void addListener(ChangeListener<T> listener);

   void removeListener(ChangeListener<T> listener);

   void refresh();

   /**
    * Tells the listeners the current value again, as coming from the given source.
    */
   default void refresh(Object source) {
      this.notifyUpdate(this.getValue(), source);
   }

   /**
    * The same as refresh with a source.
    */
   default void fireChanged(Object source) {
      this.refresh(source);
   }

   void setContext(Object context);

   byte[] getBytes();

   void setKeyValue(KeyValue keyValue);
}
