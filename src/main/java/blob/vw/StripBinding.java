/*
 * Holds a channel's link settings and selection controller as its channel state. Linking calls are
 * ignored, and the channel pair comes from the controller.
 */
package blob.vw;

import blob.util.ObservableRegistry;
import blob.util.Pair;
import blob.channel.Channel;
import blob.state.ChannelState;
import blob.ut.ChannelSettings;
import blob.tfstrip.SelectionController;

/**
 * Link state attached to a channel
 */
public final class StripBinding extends ChannelState
{
	/**
	 * Getter that returns the connection of a channel's binding
	 */
	public static final ConnectionGetter connectionGetter = new ConnectionGetter();

	public ChannelSettings settings;
	public SelectionController connection;

	@Override
	public final void setLinked(boolean e) {}

	@Override
	public final Pair<Channel, Channel> getChannelPair()
	{
		if(connection == null) return null;
		return connection.getNavigation();
	}


	public static final class ConnectionGetter implements ObservableRegistry.Getter
	{
		@Override
		public final Object get(Object src)
		{
			// Casts the source to Channel and its state to StripBinding, giving null when the
			// state is null.
			StripBinding ts; if((ts = (StripBinding) ((Channel)src).state) == null) return null;
			return ts.connection;
		}
	}
}
