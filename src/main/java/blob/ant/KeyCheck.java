package blob.ant;

import java.nio.charset.StandardCharsets;

/**
 * Compares a typed password with a key as the console holds it: the password's characters, padded
 * with zero bytes; a missing key is an empty one.
 */
public final class KeyCheck
{
	private KeyCheck()
	{
	}

	public static boolean matches(final String password, final byte[] key)
	{
		final byte[] typed = password.getBytes(StandardCharsets.ISO_8859_1);
		final int length = key == null ? 0 : key.length;
		int end = 0;
		while (end < length && key[end] != 0)
		{
			end++;
		}
		if (end != typed.length)
		{
			return false;
		}
		for (int i = 0; i < end; i++)
		{
			if (key[i] != typed[i])
			{
				return false;
			}
		}
		return true;
	}
}
