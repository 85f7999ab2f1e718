package blob.account2;

import blob.meta.Label;

/**
 * Carries only a success flag; false unless set.
 */
public class Result
{
	@Label
	public boolean success;
}
