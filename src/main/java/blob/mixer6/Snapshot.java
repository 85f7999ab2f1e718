/*
 * A plain mutable holder for a snapshot's channel, bus, size, raw bytes and name.
 */
package blob.mixer6;

public final class Snapshot {
   public int channel;
   public int bus;
   public int size;
   public byte[] data;
   public String name;
}
