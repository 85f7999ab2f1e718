package blob.packets;

import blob.buffer.Context;
import blob.protocol.DataMessage;
import blob.util.Strings;

/**
 * The name of one channel: its group, its index in the group and a six-byte name.
 */
public final class ChannelNameMessage extends DataMessage {
	public int group;
	public int index;
	public String name = "";

	@Override
	public final void read(Context ctx) {
		super.read(ctx);
		this.group = ctx.readByte() & 0xFF;
		this.index = ctx.readByte() & 0xFF;
		this.name = Strings.decode(ctx.readBytes(6));
	}

	@Override
	public final Context write() {
		final Context ctx = super.write();
		ctx.writeByte((byte) group);
		ctx.writeByte((byte) index);
		ctx.writeBytes(name.getBytes(), 6);
		return ctx;
	}

	@Override
	public final int messageId() {
		return 5;
	}

	@Override
	public final byte typeCode() {
		return 5;
	}

	@Override
	public final int dataLength() {
		return 8;
	}
}
