package blob.config;

import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored configuration of a console's channels: one entry a channel, in channel order, with
 * whether that channel is linked to its partner.
 */
public final class Config
{
	public final List<Entry> entries = new ArrayList<>();

	/**
	 * The configuration of one channel.
	 */
	public static final class Entry
	{
		public final ValueModel<Boolean> linked;

		public Entry(ValueModel<Boolean> linked)
		{
			this.linked = linked;
		}
	}
}
