/*
 * Meter decoder contract for a session: handle takes packets, and the remaining hooks do nothing
 * by default. LevelSource feeds each packet's payload into a bit reader and converts the current
 * reading with ConsoleHandler.toLevel. LevelView shares that same reader and reports the raw
 * reading divided by 256, so a reading of 128 gives 0.5.
 */
package blob.session2;

import blob.bits.BitReader;
import blob.listener.ConsoleListener;
import blob.meter.MeterValue;
import blob.packets.Event;
import blob.protocol.Packet;
import blob.wu.Decoder;

public interface Level extends ConsoleListener, Decoder {

    void handle(Packet packet);

    default void onEvent(Event event) {
    }

    /**
     * Starts the decoder's polls once the session runs.
     */
    default void setRunning(boolean running) {
    }

    default void onShow() {
    }

    default void onHide() {
    }

    public static final class LevelSource implements MeterValue
    {
        public final BitReader reader = new BitReader(0);

        public final void update(final Packet msg)
        {
            this.reader.feed(msg.payload);
        }

        @Override
        public final float value()
        {
            return ConsoleHandler.toLevel(reader.current());
        }
    }

    final class LevelView implements MeterValue {

        public final BitReader reader;

        public LevelView(final LevelSource source) {
            this.reader = source.reader;
        }

        @Override
        public final float value() {
            return reader.current() / 256.0f;
        }
    }

}
