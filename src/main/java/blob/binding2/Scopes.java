/*
 * Groups an application context with a global scope number and a list of links, which starts
 * empty.
 */
package blob.binding2;

import blob.config.ApplicationContext;
import blob.serial.Label;

import java.util.ArrayList;
import java.util.List;

public class Scopes
{
	@Label
	public ApplicationContext data;

	@Label
	public int globalScope;

	@Label
	public List<Link> channelScopes = new ArrayList<>();
}
