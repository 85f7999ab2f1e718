package blob.packets;

import blob.buffer.Context;
import blob.protocol.DataMessage;
import blob.protocol.Header;
import java.util.ArrayList;
import java.util.List;

/**
 * The access keys of the console, each in a fixed sixteen-byte slot.
 */
public final class AccessKeyMessage extends DataMessage {
	private static final int KEY_LENGTH = 16;

	public final List<byte[]> keys = new ArrayList<byte[]>();

	@Override
	public final void read(Context ctx) {
		super.read(ctx);
		final int count = ((Header) header).length / KEY_LENGTH;
		for (int i = 0; i < count; i++) {
			keys.add(ctx.readBytes(KEY_LENGTH));
		}
	}

	@Override
	public final Context write() {
		final Context ctx = super.write();
		for (byte[] key : keys) {
			ctx.writeBytes(key, KEY_LENGTH);
		}
		return ctx;
	}

	@Override
	public final int messageId() {
		return 34;
	}

	@Override
	public final byte typeCode() {
		return 34;
	}

	@Override
	public final int dataLength() {
		return keys.size() * KEY_LENGTH;
	}

	/**
	 * The key in the given slot, or null when the message holds fewer slots.
	 */
	public final byte[] key(int slot) {
		return slot < keys.size() ? keys.get(slot) : null;
	}
}
