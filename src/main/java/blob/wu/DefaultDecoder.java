package blob.wu;

import blob.decoder.BaseDecoder;

/**
 * Decoder of a controller that has no console: there is nothing to subscribe to, and the values
 * it reads are written straight into the model by whoever generates them.
 */
public final class DefaultDecoder extends BaseDecoder {

    @Override
    public void subscribe(int id, int... indices) {
    }

    @Override
    public void unsubscribe(int id, int... indices) {
    }

    /**
     * Marks the end of one full set of written values.
     */
    public void update() {
    }
}
