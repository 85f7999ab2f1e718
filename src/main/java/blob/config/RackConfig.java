package blob.config;

/**
 * The option ports of a mix rack, each holding a card or none.
 */
public final class RackConfig
{
	public final Port portA = new Port();
	public final Port portB = new Port();

	/**
	 * An option port; present when a card is fitted.
	 */
	public static final class Port
	{
		public Card card;

		public boolean isPresent()
		{
			return card != null;
		}
	}

	/**
	 * A card fitted in a port.
	 */
	public static final class Card
	{
		public final String name;

		public Card(String name)
		{
			this.name = name;
		}
	}
}
