package blob.xe;

import blob.zq.Client;

/**
 * One user key of a console: its name, whether it is the administrator, and the password check.
 */
public interface AccessEntry
{
	String getName();

	boolean verifyKey(String password);

	boolean isAdmin();

	boolean allowsAccess(Client client);
}
