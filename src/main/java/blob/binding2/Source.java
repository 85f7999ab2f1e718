/*
 * Pairs a labelled assignment with an integer scope number.
 */
package blob.binding2;

import blob.serial.Label;
import blob.assign.Assignment;

public class Source
{
	@Label
	public Assignment src;

	@Label
	public int scope;
}
