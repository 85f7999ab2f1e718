/*
 * Callback that receives a slice of a binary frame: length bytes of payload, starting at offset.
 */
package blob.apw;

public interface BinaryHandler
{
    void onData(byte[] payload, int offset, int length);
}
