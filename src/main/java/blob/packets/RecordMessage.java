package blob.packets;

import blob.buffer.Context;
import blob.protocol.DataMessage;
import blob.protocol.Header;

/**
 * One parameter record: its section, group, item and index, then the value bytes.
 */
public final class RecordMessage extends DataMessage {
	public int section;
	public int group;
	public int item;
	public int index;
	public byte[] payload = new byte[0];

	@Override
	public final void read(Context ctx) {
		super.read(ctx);
		this.section = ctx.readByte() & 0xFF;
		this.group = ctx.readByte() & 0xFF;
		this.item = ctx.readByte() & 0xFF;
		this.index = ctx.readByte() & 0xFF;
		this.payload = ctx.readBytes(((Header) header).length - 4);
	}

	@Override
	public final Context write() {
		final Context ctx = super.write();
		ctx.writeByte((byte) section);
		ctx.writeByte((byte) group);
		ctx.writeByte((byte) item);
		ctx.writeByte((byte) index);
		ctx.writeBytes(payload, payload.length);
		return ctx;
	}

	@Override
	public final int messageId() {
		return 3;
	}

	@Override
	public final byte typeCode() {
		return 3;
	}

	@Override
	public final int dataLength() {
		return 4 + payload.length;
	}
}
