package blob.framing;

import blob.buffer.BinaryBuffer;
import blob.stream2.BufferFiller;

/**
 * Assembles framed byte streams into packets and forwards them to a parser.
 */
public final class FrameDecoder extends BufferFiller<BinaryBuffer> {
	public interface Listener {
		void onPacket(BinaryBuffer data, int packetLength);
	}

	private final Listener listener;
	private int state = 0;
	private int checksum = 0xffff;

	public FrameDecoder(final PacketParser listener) {
		super(new BinaryBuffer(8192));
		this.listener = listener;
		super.remaining = 1;
		state = 0;
	}

	/**
	 * The state is 0 while waiting for -2, 1 inside a frame, and 2 right after a -3 escape. It
	 * carries over between calls, so a frame may arrive split across several feeds.
	 */
	public final void feed(final byte[] data, final int length) {
		for (int i = 0; i < length; i++) {
			final byte b = data[i];
			if (state == 0) {
				// Wait for sync marker
				if (b == -2) {
					state = 1;
					checksum = 0xffff;
				} else {
					// Bytes seen outside a frame are dropped.
					clear();
				}
			} else if (state == 2) {
				// Byte after the -3 escape marker
				final byte unescaped = (byte) (b ^ 0x20);
				checksum = Crc16.update(checksum, unescaped);
				buffer.writeByte(unescaped);
				state = 1;
			} else if (b == -2) {
				// started again
				clear();
				state = 1;
				checksum = 0xffff;
			} else if (b == -1) {
				// End marker. If checksum valid, dispatch packet without the two checksum bytes.
				final int packetLen = buffer.getWriteOffset() - 2;
				buffer.setReadOffset(packetLen);
				// Checksum over data and trailer of an intact frame
				if (checksum != 0xf0b8) {
					state = 0;
					clear();
				} else {
					buffer.setReadOffset(0);
					listener.onPacket(buffer, packetLen);
					state = 0;
					clear();
				}
			} else if (state == 1) {
				// Append data or start an escape
				if (b == -3) {
					state = 2;
				} else {
					checksum = Crc16.update(checksum, b);
					buffer.writeByte(b);
				}
			}
		}
	}

	@Override
	public final void clear() {
		buffer.discardBefore(buffer.getReadOffset());
		super.clear();
	}
}
