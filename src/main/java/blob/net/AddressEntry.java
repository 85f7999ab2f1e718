/*
 * Pairs an address with an optional prefix length, where -1 means none was given. The nested
 * subclass holds only a hostname, and its address is null unless something sets it later.
 */
package blob.net;

import java.net.InetAddress;

public class AddressEntry {

  public InetAddress address;
  public int prefixLength = -1;

  public AddressEntry(InetAddress address) {
    this.address = address;
  }

  public AddressEntry(InetAddress address, int prefixLength) {
    this.address = address;
    this.prefixLength = prefixLength;
  }

  public static final class UnresolvedAddress extends AddressEntry {
    public final String hostname;
    public UnresolvedAddress(String hostname) {
      super(null);
      this.hostname = hostname;
    }
  }
}
