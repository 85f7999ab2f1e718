/*
 * Callbacks that FrameDecoder fires as frames complete. Only data frames carry their decoded
 * content.
 */
package blob.frame;

public interface FrameListener {
    void onHandshake();
    void onReady();
    void onData(DataFrame frame);
    void onPong();
}
