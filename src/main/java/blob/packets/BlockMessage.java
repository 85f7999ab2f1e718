package blob.packets;

import blob.buffer.Context;
import blob.protocol.DataMessage;
import blob.protocol.Header;

/**
 * One block of channel state: the block kind, the channel index and the block payload.
 */
public final class BlockMessage extends DataMessage {
	public int block;
	public int index;
	public byte[] payload = new byte[0];

	@Override
	public final void read(Context ctx) {
		super.read(ctx);
		this.block = ctx.readByte() & 0xFF;
		this.index = ctx.readByte() & 0xFF;
		this.payload = ctx.readBytes(((Header) header).length - 2);
	}

	@Override
	public final Context write() {
		final Context ctx = super.write();
		ctx.writeByte((byte) block);
		ctx.writeByte((byte) index);
		ctx.writeBytes(payload, payload.length);
		return ctx;
	}

	@Override
	public final int messageId() {
		return 9;
	}

	@Override
	public final byte typeCode() {
		return 9;
	}

	@Override
	public final int dataLength() {
		return 2 + payload.length;
	}
}
