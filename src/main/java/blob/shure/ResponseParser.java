/*
 * Splits a byte stream into text messages and hands each to a listener. feed runs a two-state scan
 * that carries over between calls: state 0 skips bytes until an opening '<' or '*', and state 1
 * collects bytes into a bounded buffer until a closing '>' or '*'. For example, "< REPORT 1 MUTE
 * ON >" yields "REPORT 1 MUTE ON".
 */
package blob.shure;

import blob.logging.Logger;
import blob.stream2.BufferFiller;
import blob.buffer.BinaryBuffer;
import blob.net.PacketParseListener;

public class ResponseParser extends BufferFiller<BinaryBuffer> {

    private final PacketParseListener<String> listener;
    /**
     * 0 while waiting for a start marker, 1 while collecting.
     */
    private int state = 0;
    private final Logger logger = new Logger (6, ResponseParser.class);

    public ResponseParser (PacketParseListener<String> listener) {
        super (new BinaryBuffer (0x100));
        this.listener = listener;
    }

    // collects the text between '<' or '*' and '>' or '*' and reports it trimmed
    public final void feed (byte[] buf, int numBytes) {

        for (int i = 0; i < numBytes; i++) {
            final byte elem = buf[i];

            switch (state) {
                case 0:
                    if (elem == '<' || elem == '*') {
                        state = 1;
                    }
                    break;

                case 1:
                    if (elem == '>' || elem == '*') {
                        // Markers are never stored, so the text is exactly the bytes between them,
                        // with surrounding spaces trimmed.
                        String str = new String (buffer.getData(), 0, buffer.getWriteOffset());
                        listener.onPacketParsed (str.trim());
                        clear();
                    }
                    else {
                        // When the buffer is full, the partial message and the current byte are
                        // dropped and the scan waits for the next start marker.
                        if (buffer.getWritableBytes() == 0)
                            clear();
                        else
                            buffer.writeByte(elem);
                    }
                    break;
            }
        }
    }

    @Override
    public final void clear() {
        // Resets the scan state as well as the buffer, so a cleared parser never resumes a
        // half-read message.
        state = 0;
        super.clear();
    }
}
