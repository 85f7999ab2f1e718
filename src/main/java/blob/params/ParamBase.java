package blob.params;

import blob.dw.Link;

/**
 * The routing of a strip as its routing builder makes it: the links that patch its inputs, in
 * input order.
 */
public abstract class ParamBase extends ChannelTemplate {
	public Link[] links = new Link[0];
}
