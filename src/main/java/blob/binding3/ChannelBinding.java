/*
 * DualBinding whose secondary index is the channel selection, read through an IndexMapper over the
 * player.
 */
package blob.binding3;

import blob.mapping.IndexMapper;
import blob.mix.ChannelState;
import blob.mix.ServiceContext;
import blob.model2.ValueModel;

public abstract class ChannelBinding extends DualBinding
{
	public ChannelBinding(ServiceContext host)
	{
		super(host);
	}

	@Override
	protected ValueModel<Integer> secondaryIndexSource()
	{
		ChannelState source = host.getChannelState();
		
		// A new mapper is built on every refresh, so each refresh follows the current channel
		// state.
		return new IndexMapper(source.channelSelect, host.getPlayer());
	}
}
