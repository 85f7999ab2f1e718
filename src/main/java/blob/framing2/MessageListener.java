package blob.framing2;

import blob.message.Message;

/**
 * Receives either raw byte blocks or decoded messages.
 */
public interface MessageListener {
    void onRaw(byte[] message);
    void onMessage(Message message);
}
