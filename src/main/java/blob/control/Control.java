package blob.control;

import blob.model2.ValueModel;

/**
 * A control's value whose choices come from a source provider, as the control factory makes it.
 */
public interface Control<T> extends ValueModel<T> {
}
