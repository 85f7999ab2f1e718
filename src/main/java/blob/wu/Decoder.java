package blob.wu;

import blob.util.MenuHost;

/**
 * Reads what a console sends for the values it is subscribed to; a subscription names an id and
 * the indices below it.
 */
public interface Decoder {

    void subscribe(int id, int... indices);

    void unsubscribe(int id, int... indices);

    /**
     * Starts the decoder's own requests, where it makes any; balanced by {@link #stop()}.
     */
    default void start() {
    }

    default void stop() {
    }

    /**
     * Requests the meters of one channel; a negative index ends them. A decoder whose console sends
     * no meters of one channel does nothing.
     */
    default void selectChannel(int index) {
    }

    /**
     * Requests the extra meter page once more; nothing where the console has none.
     */
    default void refresh() {
    }

    /**
     * Builds what the decoder reads into, once the controller's strips are there; force asks for it
     * again. A decoder that needs nothing built does nothing.
     */
    default void build(boolean force) {
    }

    /**
     * Drops what the decoder has subscribed to, so that it starts from nothing.
     */
    default void reset() {
    }

    /**
     * Adds a target told of the values decoded; a decoder that tells no targets keeps none.
     */
    default void attach(MenuHost target) {
    }

    default void detach(MenuHost target) {
    }
}
