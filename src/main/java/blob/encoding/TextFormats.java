package blob.encoding;

import blob.validate.MaxLengthValidator;
import blob.validate.Validator;

/**
 * Checks for the texts a console stores, by their kind.
 */
public final class TextFormats
{
	/**
	 * A channel or group name: at most six characters, the size of a name in the console's
	 * records.
	 */
	public static final Validator label = new MaxLengthValidator(6);

	private TextFormats()
	{
	}
}
