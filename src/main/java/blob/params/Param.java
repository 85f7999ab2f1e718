package blob.params;

import blob.model2.ValueModel;

/**
 * A console parameter as a value model: bound to its address, it holds the parameter's value.
 */
public interface Param<T> extends ValueModel<T> {
}
