package blob.stats;

/**
 * Stands until the model's own decoder is set: it subscribes nothing and drops the blocks.
 */
public final class DefaultStatsDecoder extends StatsDecoder {

    @Override
    public void subscribe(int id, int... indices) {
    }

    @Override
    public void unsubscribe(int id, int... indices) {
    }

    @Override
    public void decode(byte[] data) {
    }
}
