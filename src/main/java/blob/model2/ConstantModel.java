package blob.model2;

import blob.style.ColorValue;
import blob.descriptor.Descriptor;
import blob.message.KeyValue;
import blob.validate.Validator;

/**
 * A read-only ValueModel: getValue returns the value given at construction, and every setter,
 * update, listener or refresh call does nothing.
 */
public final class ConstantModel<T> implements ValueModel<T> {
   private final T value;

   public ConstantModel(T value) {
      this.value = value;
   }

   @Override
   public final Descriptor getDescriptor() {
      // No descriptor is kept, so this stays null even after setDescriptor.
      return null;
   }

   @Override
   public final void setDescriptor(Descriptor descriptor) {
   }

   @Override
   public final String getLabel() {
      // Empty label, which the inherited getDisplayLabel also returns.
      return "";
   }

   @Override
   public final void update(T newValue, Object source) {
   }

   @Override
   public final void notifyUpdate(T newValue, Object source) {
   }

   @Override
   public final void updateWith(T newValue, Object source, ValueModel<T> origin) {
   }

   @Override
   public final void accept(Object input) {
   }

   @Override
   public final T getValue() {
      // ValueModel.resolve falls back only when this value is null.
      return this.value;
   }

   @Override
   public final ColorValue getStyle() {
      // Null style, which the format, getFormat, scale and getSpec defaults pass on.
      return null;
   }

   @Override
   public final Validator[] getChildren() {
      // A new empty array on each call, never null; getBytes does the same.
      return new Validator[0];
   }

   @Override
   public final void addListener(ChangeListener<T> listener) {
   }

   @Override
   public final void removeListener(ChangeListener<T> listener) {
   }

   @Override
   public final void refresh() {
   }

   @Override
   public final void setContext(Object context) {
   }

   @Override
   public final byte[] getBytes() {
      return new byte[0];
   }

   @Override
   public final void setKeyValue(KeyValue keyValue) {
   }
}
