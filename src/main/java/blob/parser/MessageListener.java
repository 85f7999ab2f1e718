/*
 * Receives each complete message the frame parser decodes.
 */
package blob.parser;

import blob.message.Message;

public interface MessageListener {
    void onMessage(Message message);
}
