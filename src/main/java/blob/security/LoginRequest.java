package blob.security;

/**
 * Body of a login to the mixer: user name and password.
 */
public final class LoginRequest {
	public String user;
	public String password;
}
