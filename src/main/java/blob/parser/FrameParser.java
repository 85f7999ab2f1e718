/*
 * Turns a byte stream into messages: feed fills the buffer until the awaited byte count is met,
 * decodes the header to learn the frame length, waits for the rest, builds the message matching
 * the header type, then resets and hands it to the listener. One call may complete several frames
 * or none.
 */
package blob.parser;

import blob.bytes.BigEndianBuffer;
import blob.message.Ack;
import blob.message.DeviceInfo;
import blob.message.Header;
import blob.message.Message;
import blob.message.NamedEntries;
import blob.message.ParameterList;
import blob.message.ParameterUpdate;
import blob.message.Subscribe;
import blob.message.Unsubscribe;
import blob.stream2.BufferFiller;

// stateful parser: reads the 25-byte header first, then the rest of the frame

public final class FrameParser extends BufferFiller<BigEndianBuffer> {

    public MessageListener listener;

    private boolean headerRead = false;
    private Header header = new Header();

    public FrameParser() {
        super(new BigEndianBuffer(150));
        this.remaining = 25;
    }

    public void feed(final byte[] data, final int offset, final int length) {
        int next = offset;

        while (true) {
            next = copyFrom(data, next, length);
            if (remaining != 0) {
                return;
            }

            if (!headerRead) {
                header.decode(buffer);
                // sequence carries the total frame length, which must cover at least the 25-byte
                // header and fit in an int.
                if (header.sequence < 25L || header.sequence > Integer.MAX_VALUE) {
                    throw new IllegalStateException("Invalid frame length: " + header.sequence);
                }
                headerRead = true;

                // Grows the buffer by whatever the frame needs beyond its spare room; e.g.
                // capacity 150, write offset 25 and a 200-byte frame give 200 - 125 = 75.
                final int remaining = (int) (header.sequence - (buffer.getCapacity() - buffer.getWriteOffset()));
                if (remaining > 0) {
                    buffer.grow(remaining);
                }
                this.remaining = (int) (header.sequence - 25L);
                continue;
            }

            header.readExtraData(buffer);

            Message message = switch (header.type) {
                case 0 -> new DeviceInfo();
                case 256, 259 -> new ParameterList();
                case 8 -> new Ack();
                case 269 -> new ParameterUpdate();
                case 275 -> new Subscribe();
                case 276 -> new Unsubscribe();
                case 282 -> new NamedEntries();
                default -> null;
            };

            // Unknown types are skipped, but their bytes are still discarded below.
            if (message != null) {
                message.header = header;
                message.decode(buffer);
            }

            buffer.discardBefore((int) header.sequence);
            // A fresh header is needed because the decoded message keeps the old one.
            header = new Header();
            headerRead = false;
            remaining = 25;

            if (message != null) {
                // The parser is already reset here; listener must be set before a frame of a known
                // type arrives.
                listener.onMessage(message);
            }
        }
    }
}
