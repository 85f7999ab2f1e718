package blob.packets;

import blob.buffer.Context;
import blob.protocol.DataMessage;
import blob.protocol.Header;

/**
 * A full state frame of the console, kept as raw bytes for the frame decoder.
 */
public final class FrameMessage extends DataMessage {
	public byte[] data = new byte[0];

	@Override
	public final void read(Context ctx) {
		super.read(ctx);
		this.data = ctx.readBytes(((Header) header).length);
	}

	@Override
	public final Context write() {
		final Context ctx = super.write();
		ctx.writeBytes(data, data.length);
		return ctx;
	}

	@Override
	public final int messageId() {
		return 7;
	}

	@Override
	public final byte typeCode() {
		return 7;
	}

	@Override
	public final int dataLength() {
		return data.length;
	}
}
