package blob.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes of secrets that are kept instead of the secrets themselves.
 */
public final class Hashes {
	private Hashes() {
	}

	/**
	 * The SHA-256 hash of the text in UTF-8, as lower-case hex.
	 */
	public static String hash(final String text) {
		try {
			final byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			final StringBuilder hex = new StringBuilder(digest.length * 2);
			for (final byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (final NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
