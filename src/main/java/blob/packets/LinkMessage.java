package blob.packets;

import blob.buffer.Context;
import blob.protocol.DataMessage;

/**
 * The link state of one channel: whether it is linked and its insert value.
 */
public final class LinkMessage extends DataMessage {
	public int channel;
	public boolean enabled;
	public int value;

	@Override
	public final void read(Context ctx) {
		super.read(ctx);
		this.channel = ctx.readByte() & 0xFF;
		this.enabled = ctx.readBool();
		this.value = ctx.readInt();
	}

	@Override
	public final Context write() {
		final Context ctx = super.write();
		ctx.writeByte((byte) channel);
		ctx.writeByte((byte) (enabled ? 1 : 0));
		ctx.writeInt(value);
		return ctx;
	}

	@Override
	public final int messageId() {
		return 45;
	}

	@Override
	public final byte typeCode() {
		return 45;
	}

	@Override
	public final int dataLength() {
		return 6;
	}
}
