/*
 * Finds the host's IPv4 interfaces and formats addresses. listInterfaces builds InterfaceInfo
 * records, optionally starting with a virtual entry; findByName and findDefault pick one from that
 * list. The pick prefers a name match, then the first entry isUsable accepts, then the first
 * virtual entry. The remaining helpers convert between four-byte arrays, packed ints, masks and
 * dotted-quad strings.
 */
package blob.net;

import lombok.SneakyThrows;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public final class NetworkUtils {

  /**
   * Name patterns reject loopback, mobile-data, point-to-point, tunnel, bridge, container and
   * virtual-machine adapters. Entries with no address, marked virtual, with prefix 0, or with a
   * first octet of 0 are also rejected.
   */
  public static boolean isUsable(InterfaceInfo i) {
    final
    InterfaceInfo info = i;
    return !"lo".equals(info.name)
        && !"lo0".equals(info.name)
        && !info.name.contains("pdp_ip")
        && !info.name.contains("p2p")
        && !info.displayName.contains("VirtualBox")
        && !info.displayName.contains("VMware")
        && !info.displayName.contains("Kernel")
        && !info.displayName.contains("Tunneling")
        && !info.displayName.contains("WAN")
        && !info.displayName.contains("ISATAP")
        && !info.displayName.contains("docker")
        && !info.name.startsWith("rmnet")
        && !info.name.startsWith("radio")
        && !info.name.startsWith("bridge")
        && !info.name.startsWith("ipsec")
        && !info.displayName.startsWith("Hyper-V")
        && info.address != null
        && info.virtual == false
        && info.prefixLength != 0
        && info.address[0] != 0;
  }

  /**
   * listInterfaces(true) puts the virtual entry first, so the second loop returns it whenever no
   * real interface qualifies.
   */
  private static InterfaceInfo findDefault() throws SocketException {
    final List<InterfaceInfo> out = listInterfaces(true);
    for (final InterfaceInfo a : out)
      if (isUsable(a))
        return a;

    for (final InterfaceInfo a : out)
      if (a.virtual)
        return a;

    return null;
  }

  /**
   * A name that matches nothing falls back to findDefault instead of returning null.
   */
  public static InterfaceInfo findByName(String name) throws SocketException {
    if (name == null)
      return findDefault();

    for (final InterfaceInfo a : listInterfaces(true))
      if (a.name.equals(name))
        return a;

    return findDefault();
  }

  @SneakyThrows
  public static List<InterfaceInfo> listInterfaces(boolean includeGeneric) throws SocketException {
    final List<InterfaceInfo> outputs = new ArrayList<>();

    if (includeGeneric) {
      InterfaceInfo info;
      try {
        info = new InterfaceInfo("app-virtual", "Generic");
        info.broadcast = InetAddress.getByAddress(new byte[] {-1, -1, -1, -1});
        info.address = new byte[] {127, 0, 0, 1};
        info.setPrefixLength((short) 0);
        outputs.add(info);
      }
      catch (UnknownHostException e) {}
    }

    final Enumeration<NetworkInterface> e;
    if ((e = NetworkInterface.getNetworkInterfaces()) == null)
      return outputs;

    for (final NetworkInterface iface : Collections.list(e)) {

      final InterfaceInfo info = new InterfaceInfo(iface);

      try {
        info.hardwareAddress = iface.getHardwareAddress();

        for (final InterfaceAddress ifaceAddr : iface.getInterfaceAddresses()) {
          // Only IPv4 addresses are kept; IPv6 addresses are skipped.
          if (ifaceAddr.getAddress() instanceof Inet6Address) {
            // ignore
          }
          else {
            info.address = ifaceAddr.getAddress().getAddress();
            info.setPrefixLength(ifaceAddr.getNetworkPrefixLength());
            info.broadcast = ifaceAddr.getBroadcast();
            // Stops at the first IPv4 address that has a broadcast; before that, each IPv4 address
            // overwrites the fields.
            if (info.broadcast != null)
              break;
          }
        }
      }
      catch (SocketException ex) {
      }

      // Interfaces with no IPv4 address or broadcast are left out, including those whose queries
      // threw.
      if (info.address == null
          || info.broadcast == null
          || info.netmask == null)
        continue;

      // Any 127.x address is dropped, so only the generic entry carries a loopback address.
      if (info.address[0] == 127)
        continue;

      outputs.add(info);
    }

    return outputs;
  }

  public static boolean matchesPrefix(final int address, final int mask, final int prefix) {
    for (int bit = 0; bit < 32; bit++) {
      if ((mask >> bit & 1) == 1)
        if (address >> bit != prefix >> bit)
          return false;
    }
    return true;
  }

  public static String formatAddress(final InetAddress inet) {
    return inet == null ? "N/A" : formatIpv4(bytesToInt(inet.getAddress()));
  }

  public static String formatEntry(final AddressEntry entry) {
    return entry == null ? formatAddress((InetAddress) null) : formatAddress(entry.address);
  }

  /**
   * The unsigned shift keeps top octets above 127 from printing negative; e.g. 0xC0A80001 gives
   * 192.168.0.1.
   */
  public static String formatIpv4(int ipv4bytes) {
    return (ipv4bytes >>> 24) + "." + ((ipv4bytes >> 16) & 0xFF) + "." + ((ipv4bytes >> 8) & 0xFF) + "." + (ipv4bytes & 0xFF);
  }

  // helpers //

  public static int bytesToInt(byte[] b) {
    // Needs at least four bytes; & 0xFF stops bytes above 127 from sign-extending.
    return (b[0] & 0xFF) << 24 | (b[1] & 0xFF) << 16 | (b[2] & 0xFF) << 8 | b[3] & 0xFF;
  }

  public static byte[] prefixMask(final short prefixLength) {
    int mask = 0;
    for (int i = 0; i < prefixLength; i++)
      mask |= (1 << (31 - i));
    return new byte[] {(byte) (mask >> 24), (byte) (mask >> 16), (byte) (mask >> 8), (byte) mask};
  }
}
