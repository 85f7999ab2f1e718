package blob.channel;

import blob.params.ParameterDef;

/**
 * Decides which parameters are left out when the parameters of linked channels are copied.
 */
public interface ItemFilter
{
	boolean excludeItem(String path, ParameterDef def);
}
