package blob.anf;

import java.util.ArrayList;
import java.util.List;

/**
 * A track group of a device profile: its id and the metered parameters of its tracks.
 */
public final class ChannelGroup
{
	public final int id;
	public final List<TrackParameter> parameters = new ArrayList<>();

	public ChannelGroup(int id)
	{
		this.id = id;
	}
}
