/*
 * Carries a single labelled success flag, which is false unless set.
 */
package blob.account2;

import blob.serial.Label;

public class Result
{
	@Label
	public boolean success;
}
