package blob.support;

/**
 * Thrown when a MIDI driver cannot be started or used.
 */
public final class DriverException extends RuntimeException
{
	public DriverException(String message)
	{
		super(message);
	}
}
