package blob.security;

import java.util.ArrayList;
import java.util.List;

/**
 * The security details of the mixer: the names of its users.
 */
public final class SecurityInfo {
	public List<String> users = new ArrayList<>();
}
