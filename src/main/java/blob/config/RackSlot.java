package blob.config;

/**
 * A slot of a mix rack with its counts of mono and stereo inputs and outputs; a slot without
 * inputs still takes up placeholderCount positions.
 */
public final class RackSlot
{
	private final String name;
	public int monoInputs;
	public int stereoInputs;
	public int monoOutputs;
	public int stereoOutputs;
	public int placeholderCount;

	public RackSlot(String name)
	{
		this.name = name;
	}

	public String name()
	{
		return name;
	}
}
