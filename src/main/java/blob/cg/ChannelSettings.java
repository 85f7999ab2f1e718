/*
 * StateClient's project settings: enabled opens or closes the socket, and groupName decides which
 * peers are treated as matching.
 */
package blob.cg;

import blob.serial.Label;

public final class ChannelSettings
{
	@Label(value = "enable")
	public boolean enabled;
	@Label(value = "name")
	public String channelName = "unnamed";
	@Label(value = "group")
	public String groupName = "default";

	@Label(value = "sendChSelect")
	public boolean sendChannelSelect; // false

	@Label(value = "sendSof")
	public boolean sendSof;
}
