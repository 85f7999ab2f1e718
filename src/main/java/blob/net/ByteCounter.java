/*
 * Sums byte counts into total; add never changes offset.
 */
package blob.net;

public final class ByteCounter {

  public long total;

  public long offset = 0;

  public final void add(int length) {
    total += length;
  }

  public final void add(byte[] buffer) {
    total += buffer.length;
  }
}
