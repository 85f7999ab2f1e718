/*
 * Receives decoded messages and raw byte arrays from decoders and transports.
 */
package blob.framing2;


public interface MessageListener {
    void onRaw(byte[] message);
    void onMessage(Message message);
}
