/*
 * Callback told of a new value along with its source object.
 */
package blob.model2;

public interface ChangeListener<T> {
   void dataChanged(T value, Object source);
}
