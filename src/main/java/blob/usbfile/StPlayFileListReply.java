/*
 * Reads and writes file lists as a 2-byte prefix followed by 264-byte records, each a short id and
 * a 262-byte name.
 */
package blob.usbfile;

import blob.buffer.Context;
import blob.protocol.DataMessage;
import blob.protocol.Header;
import blob.util.Strings;

import java.util.ArrayList;
import java.util.List;

public final class StPlayFileListReply extends DataMessage {
	public final List<FileEntry> files = new ArrayList<FileEntry>();
	
	@Override
	public final void read(Context ctx) {
		super.read(ctx);
		ctx.skip(2);
		// Example: a header length of 530 gives 2 entries, with the leftover 2 bytes dropped by
		// integer division.
		final int count = ((Header) header).length / 264;
		for (int i = 0; i < count; i++) {
			final int id = ctx.readShort();
			final String name = Strings.decode(ctx.readBytes(262));
			files.add(new FileEntry(id, name));
		}
	}

	@Override
	public final Context write() {
		final Context ctx = super.write();
		// The prefix is written as 1, whatever read skipped.
		ctx.writeShort(1);
		for (FileEntry file : files) {
			ctx.writeShort(file.id);
			ctx.writeBytes(file.name.getBytes(), 262);
		}
		return ctx;
	}

	@Override
	public final int dataLength() {
		// Matches the record size in read: 2 files give 2 + 528 = 530.
		return 2 + files.size() * 264;
	}
	
	@Override
	public final int messageId() {
		return 44;
	}

	@Override
	public final byte typeCode() {
		return 33;
	}
	
	@Override
	public final String toString() {
		return new StringBuilder("UsbStPlayFileListReply: ").append(files.size()).toString();
	}
}
