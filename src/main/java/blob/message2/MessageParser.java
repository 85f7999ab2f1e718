package blob.message2;

import blob.buffer.ExtendedBuffer;
import blob.stream2.BufferFiller;
import blob.net.PacketParseListener;

import java.nio.charset.StandardCharsets;

public final class MessageParser extends BufferFiller<ExtendedBuffer> {

    public PacketParseListener<Message> listener;

    public MessageParser() {
        super(new ExtendedBuffer(1024));
        remaining = 8;
    }

    /*

    A message consists of a 4-Byte type, a 4-Byte (big endian) size, which includes data and additional headers, but not itself, and the property data.
    The property data always starts with a 1-Byte header, which contains the property type.
     */
    private int state = 0;
    private Message current;

    public final void feed(byte[] buffer, int offset, int length) {
        while (true) {
            offset = copyFrom(buffer, offset, length);
            if (remaining != 0) break;

            if (state == 0) {
                // enough data to read type
                current = readMessage(super.buffer);

                // how much data do we need at least to read all
                remaining = current.length;
                state = 1;

            } else {
                // now read properties, if have any
                current.parse(super.buffer);

                // read next message (or wait for data)
                remaining = 8;
                state = 0;
                listener.onPacketParsed(current);
                super.buffer.discardBefore(8 + current.length);
            }


        }
    }

    public static Message readMessage(ExtendedBuffer buffer) {

        String type = new String(buffer.readBytes(4), StandardCharsets.US_ASCII);

        if (type.equals("YMDP")) {
            YmdpMessage message = new YmdpMessage();
            message.type = type;
            message.readBody(buffer);
            return message;
        }

        if (type.equals("YSDP")) {
            YsdpMessage message = new YsdpMessage();
            message.type = type;
            message.readBody(buffer);
            return message;
        }

        if (type.equals("EEVT")) {
            EventMessage message = new EventMessage();
            message.type = type;
            message.readBody(buffer);
            return message;
        }

        GenericMessage elm = new GenericMessage();
        elm.type = type;
        elm.readBody(buffer);
        return elm;
    }

}
