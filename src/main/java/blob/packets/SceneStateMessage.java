package blob.packets;

import blob.buffer.Context;
import blob.protocol.DataMessage;

/**
 * The current and the selected scene, one byte each.
 */
public final class SceneStateMessage extends DataMessage {
	public int current;
	public int selected;

	@Override
	public final void read(Context ctx) {
		super.read(ctx);
		this.current = ctx.readByte() & 0xFF;
		this.selected = ctx.readByte() & 0xFF;
	}

	@Override
	public final Context write() {
		final Context ctx = super.write();
		ctx.writeByte((byte) current);
		ctx.writeByte((byte) selected);
		return ctx;
	}

	@Override
	public final int messageId() {
		return 17;
	}

	@Override
	public final byte typeCode() {
		return 17;
	}

	@Override
	public final int dataLength() {
		return 2;
	}
}
