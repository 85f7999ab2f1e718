package blob.model;

import blob.model2.ChangeListener;

/**
 * A listener that takes the values of any model it is added to, whatever their type.
 */
@SuppressWarnings("rawtypes")
public interface ModelChangeListener extends ChangeListener {
}
