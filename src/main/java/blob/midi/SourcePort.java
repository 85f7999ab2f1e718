/*
 * Receives MIDI input from one source endpoint and feeds it to a MidiParser and BpmCalculator
 * built on the same DriverWrapper. start picks the V2 or the plain input port by useV2,
 * registering this object as reader, then checks that the object at index is of type 2 with a
 * handle and connects it. Byte input goes through the parser's feed, while 32-bit UMP words are
 * decoded here and dispatched to the parser's sink, ticker, rpn tracker and sysex buffer.
 */
package blob.midi;

import blob.parser2.ChannelState;
import blob.device5.DriverWrapper;
import blob.support.DriverException;
import blob.net.ByteCounter;
import blob.parser2.BpmCalculator;
import blob.parser2.MidiParser;

/**
 * MIDI input port.
 */
public final class SourcePort extends AbstractMidiPort implements BytesReader, IntsReader {
    private final MidiParser parser;
    private final boolean useV2;
    private final BpmCalculator buffer;

    public SourcePort(MidiSystem manager, DriverWrapper driver, int endpointIndex,
                      DriverWrapper control, boolean useV2) {
        super(manager, endpointIndex, control);
        this.useV2 = useV2;
        this.buffer = new BpmCalculator(driver);
        this.parser = new MidiParser(driver, this.buffer);
    }

    @Override
    public final ByteCounter getInfo() {
        return meter;
    }

    @Override
    public final void start() throws DriverException {
        // Use the V2 API if requested
        if (useV2) {
            port = midi.createInputPortV2("Input-" + sink.displayName, this);
        } else {
            port = midi.createInputPort("Input-" + sink.displayName, this);
        }
        if (port == null) {
            stop();
            throw new DriverException("Could not create input port");
        }

        MidiTypedObject obj = midi.midiFindObjectById(index);
        if (obj.getType() != 2) {
            throw new DriverException("Object is not a source");
        }

        MidiEndpoint endpoint = obj.asEndpoint();
        if (!endpoint.hasHandle()) {
            throw new DriverException("No endpoint");
        }

        int result = port.connectSource(endpoint);
        if (result != 0) {
            throw new DriverException("Connecting source failed: " + result);
        }
    }

    @Override
    public final void read(byte[] data, int length) {
        if (length == 0) {
            return;
        }

        // Messages shorter than three bytes go to the BpmCalculator as the whole array, without
        // length, and are not counted by the meter; longer ones are counted and parsed with their
        // length.
        if (length < 3) {
            buffer.onMessage(data);
            return;
        }

        meter.add(length);
        parser.feed(data, length);
    }

    @Override
    public final void read(int[] words, int count) {
        if (count == 0) {
            return;
        }

        // Update byte counter for actual bytes received (count * 4)
        meter.add(count << 2);

        MidiParser p = parser;

        // Parse UMP messages directly
        p.channelState.words = words;
        p.channelState.count = count;
        p.channelState.position = 0;

        while (p.channelState.hasNext()) {
            int word = p.channelState.next();
            // The masked value is shifted arithmetically, so top nibbles of 8 or more come out
            // negative, e.g. 0x9 becomes -7; only types 1 to 3 are handled, so those are ignored.
            int umpType = (word & 0xF0000000) >> 28;
            // For 0x20903C64 this gives type 2, status 0x90, data1 0x3C and data2 0x64, and below
            // command 9 on channel 0.
            int status = (word >> 16) & 0xFF;
            int data1 = (word >> 8) & 0xFF;
            int data2 = word & 0xFF;

            int command = status >> 4;

            if (umpType == 0x1) {
                // System Real-Time (MT=1, single-word)
                if (status == 0xF8) {
                    // Only status 0xF8, the timing clock, advances the ticker; other real-time
                    // messages are dropped.
                    p.ticker.tick();
                }
            } else if (umpType == 0x2) {
                // MIDI 1.0 Channel Voice (MT=2, single-word)
                int channel = status & 0x0F;
                // The status high nibble selects the sink method; 0xB also feeds the rpn tracker
                // before the sink, and nibbles outside 0x8 to 0xE are ignored.
                switch (command) {
                    case 0x8:
                        p.sink.onNoteOn(channel, data1, data2);
                        break;
                    case 0x9:
                        p.sink.onControlChange(channel, data1, data2);
                        break;
                    case 0xA:
                        p.sink.onPitchBend(channel, data1, data2);
                        break;
                    case 0xB:
                        p.rpn.onControlChange(channel, data1, data2);
                        p.sink.onAftertouch(channel, data1, data2);
                        break;
                    case 0xC:
                        p.sink.onParamChange(channel, data1);
                        break;
                    case 0xD:
                        p.sink.onSend(channel, data1);
                        break;
                    case 0xE:
                        // data1 supplies the low 7 bits and data2 the high 7, so 0x00 with 0x40
                        // gives 8192.
                        p.sink.onSelect(channel, data1 | (data2 << 7));
                        break;
                }
            } else if (umpType == 0x3) {
                // MIDI 1.0 SysEx in UMP Format (MT=3, two-word packets)
                int byteCount = status & 0x0F;

                // Step back so the data bytes in the low half of the first word are read too
                p.channelState.advance(-1);
                ChannelState reader = p.channelState;
                // byteCount comes from a 4-bit field; a value of 0 writes no bytes.
                byte[] sysexBytes = new byte[byteCount];
                int written = 0;
                // The re-read first word holds data bytes at bits 8 and 0, the second word at 24,
                // 16, 8 and 0; with byteCount 4, two bytes come from each word and the position
                // ends after the packet.
                int shift = 8;
                collect:
                while (reader.hasNext()) {
                    int packed = reader.next();
                    for (; shift >= 0; shift -= 8) {
                        if (written < byteCount) {
                            sysexBytes[written++] = (byte) (packed >> shift);
                        }
                        if (written >= byteCount) {
                            break collect;
                        }
                    }
                    shift = 24;
                }

                // Skip the unread second word of the packet
                if (byteCount < 3) {
                    // With 0 to 2 bytes the collector stops inside the first word, so the second
                    // word is skipped here; with 3 or more it was already read.
                    p.channelState.advance(1);
                }

                // command is the status high nibble; a start resets the write offset, so an
                // unfinished earlier message is overwritten, and nibbles above 3 consume the
                // packet without output.
                if (command == 0x0) {
                    // Complete - emit the message
                    p.sysex.setWriteOffset(0);
                    p.sysex.writeByte((byte) 0xF0);
                    p.sysex.writeBytes(sysexBytes);
                    p.sysex.writeByte((byte) 0xF7);
                    p.sink.onMessage(p.sysex);
                    p.sysex.clear();
                } else if (command == 0x1) {
                    // Start - begin new sysex reconstruction
                    p.sysex.setWriteOffset(0);
                    p.sysex.writeByte((byte) 0xF0);
                    p.sysex.writeBytes(sysexBytes);
                } else if (command == 0x2) {
                    // Continue - append to existing sysex
                    p.sysex.writeBytes(sysexBytes);
                } else if (command == 0x3) {
                    // End - append and finish
                    p.sysex.writeBytes(sysexBytes);
                    p.sysex.writeByte((byte) 0xF7);
                    p.sink.onMessage(p.sysex);
                    p.sysex.clear();
                }
            }
        }
    }

}
