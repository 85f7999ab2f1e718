package blob.anf;

import java.util.ArrayList;
import java.util.List;

/**
 * The profile of a device as its meters see it: the channel groups it has, each with its track
 * parameters.
 */
public final class DeviceProfile
{
	public final List<ChannelGroup> groups = new ArrayList<>();
}
