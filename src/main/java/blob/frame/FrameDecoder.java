/*
 * Decodes a byte stream into frames incrementally and reports them to a FrameListener. Each feed
 * call copies only as many bytes as the current stage still needs, counted in the inherited
 * remaining field. A state machine then consumes them: stage 0 reads the header byte, stage 1 the
 * length field, stage 2 the payload or command, and stage 3 a 63-byte handshake body after a 255
 * header. When the input runs short, feed returns, and stage, length and the buffered bytes carry
 * over to the next call.
 */
package blob.frame;

import blob.util.BitUtil;
import blob.buffer.BinaryBuffer;
import blob.stream2.BufferFiller;

import java.nio.charset.StandardCharsets;

public final class FrameDecoder extends BufferFiller<BinaryBuffer>
{
    private final FrameListener listener;
    /**
     * 0 header, 1 length, 2 body, 3 handshake. Each change of stage also sets remaining to the
     * byte count that stage waits for.
     */
    private int stage;
    private int headerByte;
    private int length;
    private boolean flagged;
    /**
     * Width of the length field, 1 or 8 bytes. resetState needs it to discard the whole frame from
     * the buffer.
     */
    private int padding;

    public FrameDecoder(FrameListener listener)
    {
        super(new BinaryBuffer(1024));
        stage = 0;
        padding = 0;
        this.listener = listener;
        // Decoding starts by waiting for the single header byte.
        remaining = 1;
    }

    public final void feed(byte[] data, int offset, int end)
    {
        while(true)
        {
            // Copies up to remaining bytes and advances offset. If the input ends first, the stage
            // is left unchanged and the next feed continues it.
            offset = copyFrom(data, offset, end);
            if (remaining != 0) {
                return;
            }
            if (stage == 0)
            {
                // The mask keeps the value in 0 to 255, so the handshake marker compares as 255
                // rather than -1.
                headerByte = buffer.readByte() & 0xFF;
                if (headerByte == 255)
                {
                    stage = 3;
                    length = 63;
                    remaining = length;
                }
                else
                {
                    stage = 1;
                    // Flag 2 selects an 8-byte length field, otherwise one byte. Stage 1 repeats
                    // the same test to decide how to read it.
                    padding = BitUtil.hasFlag(headerByte, 2) ? 8 : 1;
                    remaining = padding;
                    length = 0;
                }
            }
            else if (stage == 1)
            {
                long frameLength = BitUtil.hasFlag(headerByte, 2) ?
                        BinaryBuffer.BigEndian.readLong(buffer) :
                        buffer.readByte() & 0xFF;
                // Flag 4 marks a command frame rather than raw data.
                flagged = BitUtil.hasFlag(headerByte, 4);

                // Rejects negative lengths and any length that would overflow once padding and the
                // header byte are added in resetState. The decoder then empties its buffer and
                // returns, and the rest of this input is not read.
                if (frameLength < 0 || frameLength > (long) Integer.MAX_VALUE - padding - 1)
                {
                    length = 0;
                    clear();
                    return;
                }
                else
                {
                    length = (int) frameLength;
                    stage = 2;
                    remaining = length;
                }
            }
            else if (stage == 2)
            {
                // A data frame hands over the whole payload and loops, because the same input may
                // hold further frames.
                if (!flagged)
                {
                    DataFrame frame = new DataFrame();
                    frame.data = buffer.readBytes(length);
                    listener.onData(frame);
                    resetState();
                    continue;
                }

                Command cmd = new Command();
                cmd.read(length, buffer);
                // Bytes left for the command body. For example, a 12-byte payload named PING
                // leaves 12 - 5 = 7.
                int remain = length - cmd.getEncodedLength();

                // Names are compared ignoring case. A frame with an unknown name is not read
                // further, and resetState still discards it by length.
                if ("READY".equalsIgnoreCase(cmd.getName()))
                {
                    new ReadyCommand().read(remain, buffer);
                    listener.onReady();
                }
                else if ("PONG".equalsIgnoreCase(cmd.getName()))
                {
                    new PongCommand().read(remain, buffer);
                    listener.onPong();
                }
                else if ("PING".equalsIgnoreCase(cmd.getName()))
                {
                    // A PING is parsed, but no listener callback fires for it.
                    new PingCommand().read(remain, buffer);
                }
                resetState();
            }
            else if (stage == 3)
            {
                Handshake handshake = new Handshake();
                BinaryBuffer buffer = this.buffer;
                buffer.readUntilMarker();
                handshake.code = (short) (buffer.readByte() << 8 | buffer.readByte());
                handshake.label = buffer.readFixedString(20, StandardCharsets.US_ASCII);
                handshake.enabled = buffer.readByte() == 1;
                // Only the event is reported; the decoded handshake fields are not passed to the
                // listener.
                listener.onHandshake();
                resetState();
            }
        }
    }

    private void resetState()
    {
        // Drops the header byte, the length field and the payload, so the next frame starts at the
        // front of the buffer. For example, a 20-byte frame with a one-byte length discards 22
        // bytes.
        buffer.discardBefore(length + padding + 1);
        stage = 0;
        remaining = 1;
    }

    @Override
    public final void clear()
    {
        stage = 0;
        remaining = 1;
        super.clear();
    }
}
