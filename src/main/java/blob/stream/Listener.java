/*
 * Receives messages from FrameDecoder, which calls onStart once for each complete message.
 */
package blob.stream;

import blob.aou.Message;

public interface Listener {
    void onStart(Message block);

    void onFinish(Message block);
}
