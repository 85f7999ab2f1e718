/*
 * Describes one network interface by its names and its IPv4 address, broadcast address, mask and
 * hardware address. It is built either from a platform NetworkInterface or, through the two-string
 * constructor, as a virtual entry that has no platform interface.
 */
package blob.net;

import java.net.InetAddress;
import java.net.NetworkInterface;

/** Result of a broadcast-interface lookup
 * @see NetworkUtils
 */
public class InterfaceInfo {

  /** <code>null</code> when created by application */
  public final NetworkInterface nativeInterface;

  public final String name;
  public final String displayName;

  public InetAddress broadcast;

  /** IPv4 address */
  public byte[] address;

  /** MAC address */
  public byte[] hardwareAddress;

  /** Subnet mask in bytes */
  public byte[] netmask;

  /** Prefix/mask length */
  public short prefixLength;

  public boolean virtual;

  public InterfaceInfo(NetworkInterface nativeInterface) {
    this.nativeInterface = nativeInterface;
    this.name = nativeInterface.getName();
    this.displayName = nativeInterface.getDisplayName();
  }

  public InterfaceInfo(String name, String displayName) {
    this.nativeInterface = null;
    this.name = name;
    this.displayName = displayName;
    this.virtual = true;
  }

  /**
   * Keeps netmask in step with prefixLength; e.g. prefix 24 gives 255.255.255.0.
   */
  public final void setPrefixLength(short prefix) {
    prefixLength = prefix;
    netmask = NetworkUtils.prefixMask(prefix);
  }

  public final String describe() {
    // address must hold at least four bytes; a null broadcast prints as N/A.
    return NetworkUtils.formatIpv4(NetworkUtils.bytesToInt(address)) + " (" + name + ")"
        + ", bc: "            + NetworkUtils.formatAddress(broadcast);
  }
}
