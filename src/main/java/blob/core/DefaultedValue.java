package blob.core;

import blob.control.ForwardingProperty;
import blob.model2.ValueModel;

/**
 * Passes every call to the wrapped model, but reads the fallback while the model holds no value.
 */
public final class DefaultedValue<T> extends ForwardingProperty<T>
{
	private final T fallback;

	public DefaultedValue(ValueModel<T> source, T fallback)
	{
		super(source);
		this.fallback = fallback;
	}

	@Override
	public T getValue()
	{
		return ValueModel.resolve(this.delegate, this.fallback);
	}
}
