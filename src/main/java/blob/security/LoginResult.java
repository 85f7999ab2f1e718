package blob.security;

/**
 * Whether a login to the mixer succeeded.
 */
public final class LoginResult {
	public boolean success;
}
