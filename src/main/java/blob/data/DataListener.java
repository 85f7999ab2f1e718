package blob.data;

import blob.model2.ChangeListener;

/**
 * Told the new value and the object that caused the change.
 */
public interface DataListener<T> extends ChangeListener<T> {
}
