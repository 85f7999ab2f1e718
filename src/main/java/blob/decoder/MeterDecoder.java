package blob.decoder;

import blob.bits.BitReader;
import blob.channel.Channel;
import blob.mixer20.ChannelController;

/**
 * Base of the decoders that read a console's meter frame: one level byte per channel, turned into
 * decibels by the subclass and stored in the channel's meter.
 */
public abstract class MeterDecoder extends BaseDecoder {
    protected final ChannelController<?> mixer;
    protected final BitReader reader = new BitReader(0);

    public MeterDecoder(ChannelController<?> mixer) {
        this.mixer = mixer;
    }

    /**
     * Reads one whole meter frame.
     */
    public abstract void decode(byte[] data);

    /**
     * The level in decibels of one raw meter byte.
     */
    public abstract float toDecibels(byte value);

    /**
     * Reads the next level byte into the channel's meter.
     */
    protected void readChannel(Channel channel, BitReader reader) {
        channel.meter.set(toDecibels(reader.readByte()));
    }

    /**
     * Marks the end of one full frame of read levels.
     */
    protected void publish() {
    }

    @Override
    public void subscribe(int id, int... indices) {
    }

    @Override
    public void unsubscribe(int id, int... indices) {
    }
}
