package blob.readers;

import blob.model2.ValueModel;

/**
 * Reads the current value of an integer model.
 */
public final class ValueReader
{
	private ValueReader()
	{
	}

	/**
	 * Gives -1 when the model holds no value.
	 */
	public static int current(ValueModel<Integer> model)
	{
		return ValueModel.resolve(model, -1);
	}
}
