package blob.param;

import blob.model2.ChangeListener;

/**
 * Listens to a parameter; it is told the new value and what caused the change.
 */
public interface ParamListener extends ChangeListener<Object> {
}
