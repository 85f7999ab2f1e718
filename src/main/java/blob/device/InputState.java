package blob.device;

/**
 * The state of an input socket as the console reports it.
 */
public final class InputState
{
	public final boolean phantom;

	public InputState(boolean phantom)
	{
		this.phantom = phantom;
	}
}
