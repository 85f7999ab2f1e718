/*
 * Holds a labelled application context, a scope number and a channel assignment.
 */
package blob.binding2;

import blob.config.ApplicationContext;
import blob.serial.Label;
import blob.assign.Assignment;

public class Target
{
	@Label
	public ApplicationContext data;

	@Label
	public int scope;

	@Label
	public Assignment channel;
}
