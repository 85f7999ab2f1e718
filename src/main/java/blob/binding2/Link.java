/*
 * Pairs a source and a destination assignment with an integer scope, all labelled.
 */
package blob.binding2;

import blob.serial.Label;
import blob.assign.Assignment;

public class Link
{
	@Label
	public Assignment src;
	@Label
	public Assignment dest;
	@Label
	public int scope;
}
