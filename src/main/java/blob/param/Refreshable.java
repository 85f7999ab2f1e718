package blob.param;

/**
 * A model whose value is computed on request: it gives its present value and the model that
 * carries it.
 */
public interface Refreshable<T> {
    ParamFactory<T> toParamFactory();

    T currentValue();
}
