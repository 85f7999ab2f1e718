package blob.stats;

import blob.decoder.BaseDecoder;

/**
 * Decoder of the meter blocks that a console streams as raw bytes.
 */
public abstract class StatsDecoder extends BaseDecoder {

    public abstract void decode(byte[] data);
}
