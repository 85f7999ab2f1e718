/*
 * Receives each decoded frame, reads its header and either hands a complete packet straight to the
 * sink or collects a run of parts into a pending copy. The shared header object is overwritten on
 * every call, so a multi-part packet lives in pending, which owns a separate buffer, until its
 * last part arrives.
 */
package blob.framing;

import blob.buffer.BinaryBuffer;
import blob.net.PacketParseListener;
import blob.tree.MeterDevice;

/**
 * Parses packet headers and bodies, reassembling multi-part packets.
 */
public final class PacketParser implements FrameDecoder.Listener {
	private final PacketHeader header = new PacketHeader();
	private PacketHeader pending;
	private final PacketParseListener<PacketHeader> sink;

	public PacketParser(final MeterDevice sink) {
		this.sink = sink;
	}

	@Override
	public final void onPacket(final BinaryBuffer data, final int packetLength) {
		final int offset = data.getReadOffset();
		readHeader(header, data);
		// Body bytes left after the header, e.g. a 1010-byte frame whose header took 9 bytes
		// leaves 1001.
		final int remaining = packetLength - (data.getReadOffset() - offset);
		header.offset = remaining;
		// Both top mode bits set, as with the default 0xc0, marks a packet that needs no
		// reassembly.
		if ((header.mode & ~0x3f) == -64) {
			sink.onPacketParsed(header);
			return;
		}
		if (pending == null) {
			if (!header.isExtended()) {
				return;
			}
			pending = new PacketHeader(header, new BinaryBuffer(header.payload.readBytes(remaining)));
			return;
		}
		// A new first part arriving while one is pending drops both.
		if (header.isExtended()) {
			pending = null;
			return;
		}
		if (remaining > 0) {
			final byte[] bytes = header.payload.readBytes(remaining);
			pending.payload.grow(remaining);
			pending.payload.writeBytes(bytes);
			pending.offset += remaining;
		}
		if ((header.mode & 0x40) != 0) {
			sink.onPacketParsed(pending);
			pending = null;
		}
	}

	/**
	 * Reads the header fields from the data; the payload is only set when the extended part is complete.
	 */
	private static void readHeader(final PacketHeader packet, final BinaryBuffer data) {
		if (data.getReadableBytes() < 4) {
			return;
		}
		packet.extra = null;
		packet.mode = (byte) 0xc0;
		packet.kind = data.readByte();
		packet.version = data.readByte();
		packet.flags = data.readByte();
		packet.count = data.readByte();
		if (packet.flags != 0 || data.getReadableBytes() < 3) {
			return;
		}
		packet.mode = data.readByte();
		packet.channels = data.readByte();
		packet.length = data.readByte();
		final int length = packet.length & 0xff;
		if (length > 0) {
			if (data.getReadableBytes() >= length) {
				packet.extra = data.readBytes(packet.length & 0xff);
				packet.payload = data;
			}
		} else {
			packet.payload = data;
		}
	}
}
