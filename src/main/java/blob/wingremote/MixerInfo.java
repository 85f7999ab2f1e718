/*
 * Plain holder for one discovery reply: the sender's address plus four text fields parsed from it.
 */
package blob.wingremote;

import java.net.InetAddress;

public final class MixerInfo {

	public InetAddress address;
	public String name;
	public String colour;
	public String subtitle;
	public String serial;
}
