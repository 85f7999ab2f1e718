/*
 * Splits the device's TCP byte stream into chunks, answers the chunks that call for a reply, and
 * hands the rest to a listener. onPacket feeds bytes through the writer's phase state, which lasts
 * across calls, so a chunk split over several packets is resumed where it stopped. Completed
 * chunks reach onChunk and header-only ones reach onFinish. onChunk stores the device-type and
 * metadata replies and, once it holds both, sets the shared state to 100 through maybeStart; it
 * passes every other chunk to controller when one is set. A keep-alive task sends a header-only
 * chunk over the same transport, and invoke stops it before aborting the state.
 */
package blob.mandolin;

import blob.buffer.BinaryBuffer.BigEndian;
import blob.keepalive.KeepAliveTask;
import blob.net.Listener;
import blob.resource.BufferWriter;
import blob.resource.ChunkFlags;
import blob.resource.ChunkHeader;
import blob.resource.Metadata;
import blob.resource.Record;
import blob.resource.StreamWriter;
import blob.zf.ChannelFactory;
import blob.zf.Connection;
import blob.zf.Throttle;
import blob.ar.Sink;
import blob.ar.TcpTransport;
import blob.ar.Transport;

import java.net.InetAddress;

public final class MandolinConnection extends Connection<MandolinConnection>
        implements StreamWriter.Handler, Sink {
    
    /**
     * Holds the framing state across onPacket calls: phase, bytes still expected, header and
     * buffer. It is built with this connection as its handler, so finished chunks come back to
     * onChunk and onFinish.
     */
    private final StreamWriter      writer      = new StreamWriter(this);
    
    /** Transport to the device. */
    final         TcpTransport      transport;
    
    /** Task to send keepalive packets. */
    final         KeepAliveTask     keepAlive;
    
    /** Device metadata, non-null when available from device. */
    Metadata                        metadata;
    
    /** Device type, non-null when available from device. */
    ChunkFlags                      deviceType;
    
    /** Optional listener to receive packets. */
    ConnectionListener              controller;
    
    
    public MandolinConnection() {
        // The throttled transport gets this object as its packet handler, and state.transports is
        // set to it alone, so the shared state sends through this one transport.
        transport = ChannelFactory.createThrottled(
                50001,
                new Throttle(
                        800,
                        2L));
        keepAlive = new KeepAliveTask(
                transport, this,
                7000,
                3000) {
            // Each call builds a fresh header-only chunk of kind 1 and marker 1 with length zero.
            @Override
            public final byte[] createPayload() {
                ChunkHeader header = new ChunkHeader();
                header.length = 0;
                header.kind = 1;
                header.marker = 1;
                return header.build().getData();
            }
        };
        transport.setHandler(this);
        state.transports = new Transport[] {transport};
    }
    
    
    @Override
    public final void invoke() {
        // The keep-alive is stopped before the state is aborted; MandolinDiscovery calls this to
        // drop an earlier connection and on shutdown.
        keepAlive.stop();
        state.abort();
    }
    
    
    @Override
    public final void onPacket(byte[] packet, int length, InetAddress address, int port) {
        StreamWriter stream = writer;
        for (int index = 0; index < length; index++) {
            // Phase 0 skips bytes until a start byte, phase 1 gathers the seven header bytes and
            // phase 2 gathers the body; the start byte is compared as -85 because Java bytes are
            // signed.
            if (stream.phase == 0) {
                // A chunk starts with 0xAB followed by a seven-byte header.
                if (packet[index] == -85) {
                    stream.phase = 1;
                    stream.remaining = 7;
                    stream.buffer.clear();
                }
            } else {
                // Copies as much as the phase still needs or the packet still holds. Index moves
                // by count - 1 because the loop adds one more; with 20 bytes left and 7 needed, it
                // copies 7 and resumes after them.
                int count = Math.min(length - index, stream.remaining);
                stream.buffer.writeBytes(packet, index, count);
                stream.remaining -= count;
                index += count - 1;
                if (stream.remaining == 0) {
                    if (stream.phase == 1) {
                        ChunkHeader header = stream.header;
                        BufferWriter buffer = stream.buffer;
                        int start = buffer.getReadOffset();
                        // Header layout: a kind byte, a 16-bit big-endian word count, a flags
                        // byte, a marker byte, then a 16-bit field that is read and passed over.
                        header.kind = buffer.readByte();
                        int words;
                        if ((words = BigEndian.readShort(buffer)) > 0) {
                            // The length includes the start byte and the seven header bytes as 8.
                            // For example 3 words give 3*4+12 = 24, so 16 body bytes follow; 0
                            // words give 8 and no body.
                            header.length = (words << 2) + 12;
                        } else {
                            header.length = 8;
                        }
                        header.flags = buffer.readByte();
                        header.marker = buffer.readByte();
                        BigEndian.readShort(buffer);
                        ChunkHeader.checksum(buffer, start, buffer.getReadOffset() - 2);
                        stream.remaining = stream.header.length - 8;
                        // Only header-only chunks reach onFinish; a chunk with a body goes to
                        // onChunk instead.
                        if (stream.remaining == 0) {
                            stream.phase = 0;
                            stream.handler.onFinish();
                        } else {
                            // The buffer is cleared, and it grows by the shortfall when its
                            // backing array is shorter than the body, so the phase-2 copies have
                            // room.
                            stream.buffer.clear();
                            int missing;
                            if ((missing = stream.remaining - stream.buffer.getData().length) > 0) {
                                stream.buffer.grow(missing);
                            }
                            stream.phase = 2;
                        }
                    } else if (stream.phase == 2) {
                        Record record = new Record();
                        record.header = stream.header;
                        // The body drops the last four buffered bytes, so 3 words give a 12-byte
                        // body. record.header is the writer's shared header object, and reading
                        // the next chunk's header overwrites it.
                        record.body = stream.buffer.readBytes(stream.buffer.getWriteOffset() - 4);
                        stream.handler.onChunk(record);
                        stream.phase = 0;
                    }
                }
            }
        }
    }
    
    @Override
    public final void onFinish() {
        // Any received header counts as a keep-alive response.
        keepAlive.lastActivity = System.nanoTime();
    }
    
    @Override
    public final void onChunk(Record packet) {
        // Device-type (marker 3) and metadata (marker 4) replies are used here and never reach the
        // controller; each one calls maybeStart.
        if (packet.header.marker == 4 && packet.header.isSet()) {
            metadata = new Metadata(packet);
            maybeStart();
            return;
        }
        
        if (packet.header.marker == 3 && packet.header.isSet()) {
            deviceType = new ChunkFlags(packet);
            maybeStart();
            return;
        }
        
        // Every other chunk reaches the listener before any reply is sent, including chunks that
        // get no reply.
        if (controller != null) {
            controller.onPacket(packet);
        }
        
        if (packet.header.isUnset()) {
            int tableSize;
            // Marker-19 chunks with either of these two table sizes get a marker-7 command 10 in
            // place of the plain acknowledgement.
            if (packet.header.marker == 19 && ((tableSize = packet.getTableSize()) == 0x00010300
                    || tableSize == 0x00010400)) {
                // Reply with control command 10.
                Record reply = new Record();
                reply.header = new ChunkHeader();
                reply.header.marker = 7;
                reply.body = new byte[4];
                BigEndian.writeInt(reply.body, 0, 0x0000000a);
                send(reply.build().getData());
                return;
            }
            
            ChunkHeader header = packet.header;
            // Chunks with flag bit 0x08 get no reply. A reply copies the marker and kind and sets
            // flags to 0x01.
            ChunkHeader reply = (header.isUnset() && (header.flags & 0x08) == 0x00
                    ? new ChunkHeader() : null);
            if (reply == null) return;
            reply.marker = header.marker;
            reply.kind = header.kind;
            // Flag this header as a reply.
            reply.flags = 0x01;
            
            // A marker-6 chunk with a body is answered with a body of 2 only when its magic is 2,
            // and otherwise gets nothing; every other chunk gets a header-only acknowledgement.
            if (packet.header.marker == 6 && packet.wordCount() > 0) {
                if (packet.getMagic() == 0x00000002) {
                    Record record = new Record();
                    record.header = reply;
                    record.body = new byte[4];
                    BigEndian.writeInt(record.body, 0, 0x00000002);
                    send(record.build().getData());
                }
                
            } else {
                // Send the header alone as an acknowledgement.
                send(reply.build().getData());
            }
        }
    }
    
    
    /**
     * Only onChunk sets these fields, so state 100 is reached once both replies have arrived, in
     * either order; a repeated reply sets it again.
     */
    private void maybeStart() {
        if (metadata == null || deviceType == null) return;
        state.setState(100);
    }
    
    
    public final void send(byte[] packet) { transport.send(packet); }
    
    
    
    /**
     * Receives the chunks onChunk does not use itself; MandolinController registers itself as this
     * listener.
     */
    public interface ConnectionListener extends Listener {
        void onPacket(Record packet);
    }
}
