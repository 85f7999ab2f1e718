package blob.sections;

import blob.tree4.TypedKey;

/**
 * The keys under which a section keeps its common values.
 */
public final class Keys
{
	public static final TypedKey<Boolean> enabled = TypedKey.booleanKey("enabled");

	/**
	 * The keys under which a strip keeps its further sections.
	 */
	public static final class Kind
	{
		public static final TypedKey<Object> automix = new TypedKey<>("automix", Object.class);

		private Kind()
		{
		}
	}

	private Keys()
	{
	}
}
