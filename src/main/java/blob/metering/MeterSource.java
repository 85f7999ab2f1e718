package blob.metering;

import blob.decoder.BaseDecoder;

/**
 * A decoder that streams meters while it runs; a subscription asks for the meters of one channel.
 */
public abstract class MeterSource extends BaseDecoder {

    public abstract void start();

    public abstract void stop();

    public abstract void addMeters(int channel, int... meters);

    public abstract void removeMeters(int channel, int... meters);

    @Override
    public void subscribe(int id, int... indices) {
        addMeters(id, indices);
    }

    @Override
    public void unsubscribe(int id, int... indices) {
        removeMeters(id, indices);
    }
}
