package blob.config;

/**
 * A stored value that cannot be turned into the type of the value it is applied to.
 */
public class ConversionException extends RuntimeException
{
	public ConversionException(String message)
	{
		super(message);
	}
}
