/*
 * Holds a user name and a password as two labelled string fields.
 */
package blob.account2;

import blob.serial.Label;

public class Credentials
{
	@Label
	public String user;

	@Label
	public String password;
}
