package blob.keys;

import blob.tree4.TypedKey;

/**
 * The keys under which a channel binding finds its values.
 */
public final class BindingKeys
{
	public static final TypedKey<Integer> INDEX = TypedKey.intKey("index");

	private BindingKeys()
	{
	}
}
