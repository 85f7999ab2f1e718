package blob.xe;

import java.util.List;

/**
 * The access rules of a console: its password check, the user keys it holds and how a password
 * may look.
 */
public interface AccessPolicy
{
	boolean checkPassword(String password, int[] codes);

	List< AccessEntry > getAccessEntries();

	String getDefaultName();

	String getPasswordHint();

	int getMaxLength();
}
