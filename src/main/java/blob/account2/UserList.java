/*
 * Holds a labelled list of user names that starts empty rather than null.
 */
package blob.account2;

import blob.serial.Label;

import java.util.ArrayList;
import java.util.List;

public class UserList
{
	@Label
	public List<String> users = new ArrayList<>();
}
