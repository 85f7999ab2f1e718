/*
 * Receives a byte array; callers in this package may pass null.
 */
package blob.sync2;

public interface ByteCallback {
    void onData(byte[] data);
}
