/*
 * Decodes unescaped bytes into Message objects. Each byte arrives through escapeFilter with a
 * channel code: channel 1 feeds PayloadParser, channel 3 feeds HeaderParser, and any other channel
 * is dropped. PayloadParser is a state machine that picks a shared message template by its first
 * byte, fills in its header and payload, and passes it to the listener. ParamSelect messages are
 * not delivered; they only set the parameter id stamped on the messages that follow. HeaderParser
 * only discards its three-byte records.
 */
package blob.framing2;

import blob.buffer.ExtendedBuffer;
import blob.stream2.BufferFiller;

public final class FrameDecoder
{
    final HeaderParser headerParser;
    public final PayloadParser payloadParser;
    final MessageListener listener;
    /**
     * Each call carries a single byte, so both parsers consume their input one byte at a time.
     */
    public final EscapeWriter escapeFilter = new EscapeWriter() {
        @Override
        protected void writeEscaped(byte code, byte[] data) {
            switch (code) {
                case 1: {
                    payloadParser.parse(data, 0);
                    break;
                }
                case 3: {
                    headerParser.parse(data, 0);
                    break;
                }
            }
        }
    };

    public FrameDecoder(final MessageListener listener) {
        this.listener = listener;
        this.payloadParser = new PayloadParser(this);
        this.headerParser = new HeaderParser();
    }

    /**
     * Reads a one-byte marker. When it is -45 (0xD3), the parser skips the two bytes that follow;
     * any other byte is dropped.
     */
    public static final class HeaderParser extends BufferFiller<ExtendedBuffer>
    {
        private int state;
        private int prefixLength;

        public HeaderParser() {
            super(new ExtendedBuffer(10));
            this.state = 0;
            this.prefixLength = 0;
            this.remaining = 1;
        }

        /**
         * Each pass handles one completed state; when copyFrom leaves remaining above zero, the
         * parser stops and waits for more input.
         */
        public void parse(byte[] data, int offset) {
            while (true) {
                offset = this.copyFrom(data, offset, data.length);
                if (this.remaining != 0) {
                    break;
                }
                switch (this.state) {
                    case 0: {
                        // A stray byte is discarded and one byte is requested again, so the parser
                        // resynchronises on the next 0xD3.
                        if (this.buffer.readByte() != -45) {
                            this.buffer.discardBefore(1);
                            this.remaining = 1;
                            continue;
                        }
                        this.prefixLength = 2;
                        this.state = 1;
                        this.remaining = this.prefixLength;
                        continue;
                    }
                    case 1: {
                        this.remaining = 1;
                        this.state = 0;
                        // Drops the marker and the two bytes after it together, then goes back to
                        // waiting for a marker.
                        this.buffer.discardBefore(1 + this.prefixLength);
                        continue;
                    }
                    default: {
                        return;
                    }
                }
            }
        }
    }

    public static final class PayloadParser extends BufferFiller<ExtendedBuffer>
    {
        /**
         * Templates are scanned in order and the first whose minCode..maxCode range holds the type
         * byte wins, so ParamSelect is tested first.
         */
        private final Message[] typeTable;
        /**
         * These templates are static, so every PayloadParser reuses the same instances; a listener
         * gets an object that the next message of that type overwrites, and must copy whatever it
         * keeps.
         */
        public static final IntMessage handlerOne = new IntMessage();
        public static final IntMessage handlerTwo = new WideIntMessage();
        public static final LongStringMessage handlerThree = new LongStringMessage();
        public static final StringMessage handlerFour = new StringMessage();
        public static final EmptyStringMessage handlerFive = new EmptyStringMessage();
        public static final ShortIntMessage handlerSix = new ShortIntMessage();
        public static final LongIntMessage handlerSeven = new LongIntMessage();
        public static final FloatMessage handlerEight = new FloatMessage();
        public static final BooleanMessage handlerNine = new BooleanMessage();
        public static final RequestMessage handlerTen = new RequestMessage();
        public static final NegativeIntMessage handlerEleven = new NegativeIntMessage();
        public static final ParamSelectMessage handlerTwelve = new ParamSelectMessage();
        public static final BytesMessage handlerThirteen = new BytesMessage();
        public static final DoubleMessage handlerFourteen = new DoubleMessage();
        public static final ResetMessage handlerFifteen = new ResetMessage();
        public static final NodeMessage handlerSixteen = new NodeMessage();
        private int state;
        private Message current;
        /**
         * Parameter id from the last ParamSelect message, stamped on each later message; it starts
         * at 0.
         */
        int sequence;
        private final FrameDecoder owner;

        public PayloadParser(final FrameDecoder owner) {
            super(new ExtendedBuffer(2500));
            this.state = 0;
            this.typeTable = new Message[] {
                    PayloadParser.handlerTwelve,
                    PayloadParser.handlerOne,
                    PayloadParser.handlerFour,
                    PayloadParser.handlerFive,
                    PayloadParser.handlerThree,
                    PayloadParser.handlerSix,
                    PayloadParser.handlerSeven,
                    PayloadParser.handlerEight,
                    PayloadParser.handlerFourteen,
                    PayloadParser.handlerThirteen,
                    PayloadParser.handlerNine,
                    PayloadParser.handlerTen,
                    PayloadParser.handlerEleven,
                    PayloadParser.handlerTwo,
                    PayloadParser.handlerFifteen,
                    PayloadParser.handlerSixteen };
            this.owner = owner;
            this.remaining = 1;
        }

        public void parse(byte[] data, int offset) {
            while (true) {
                offset = this.copyFrom(data, offset, data.length);
                if (this.remaining != 0) {
                    break;
                }
                // In state 0, one byte is buffered, and it gives the message type.
                if (this.state == 0) {
                    final byte action = this.buffer.readByte();
                    Message wrapper = null;
                    int j = 0;
                    while (j < this.typeTable.length) {
                        if (action >= this.typeTable[j].minCode && action <= this.typeTable[j].maxCode) {
                            wrapper = this.typeTable[j];
                            break;
                        }
                        ++j;
                    }
                    this.current = wrapper;
                    // An unknown type byte is dropped, and the parser waits for another type byte.
                    if (this.current == null) {
                        this.buffer.discardBefore(1);
                        this.remaining = 1;
                        break;
                    }
                    this.current.code = action;
                    this.state = 1;
                    // The header length includes the type byte, so only the rest is awaited; a
                    // one-byte header falls straight through to state 1.
                    this.remaining = this.current.getHeaderLength() - 1;
                    if (this.remaining > 0) {
                        continue;
                    }
                }
                if (this.state == 1) {
                    // After readHeader, payloadLength gives the next byte count to wait for; zero
                    // falls straight through to state 2.
                    this.current.readHeader(this.buffer);
                    this.state = 2;
                    this.remaining = this.current.payloadLength;
                    if (this.remaining > 0) {
                        continue;
                    }
                }
                if (this.state != 2) {
                    return;
                }
                this.current.readPayload(this.buffer);
                // A ParamSelect message is not delivered; it only changes the id given to the
                // messages after it.
                if (this.current.code == ParamSelectMessage.CODE) {
                    final ParamSelectMessage called = (ParamSelectMessage)this.current;
                    this.sequence = called.selectedId;
                } else {
                    this.current.id = this.sequence;
                    // Code -33 always gets id 0, whatever the selection.
                    if (this.current.code == -33) {
                        this.current.id = 0;
                    }
                    if (this.owner.listener != null) {
                        this.owner.listener.onMessage(this.current);
                    }
                }
                this.remaining = 1;
                this.state = 0;
                // Removes exactly this message's bytes, so the next type byte starts the buffer.
                this.buffer.discardBefore(this.current.getHeaderLength() + this.current.payloadLength);
            }
        }
    }
}
