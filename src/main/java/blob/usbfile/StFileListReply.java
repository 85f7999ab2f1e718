/*
 * Decodes and encodes a file list in the same 16-byte record layout as FileListReply, under its
 * own message id and type code: a 2-byte prefix, then a short id and a 14-byte name per file.
 */
package blob.usbfile;

import blob.buffer.Context;
import blob.protocol.DataMessage;
import blob.protocol.Header;
import blob.util.Strings;

import java.util.ArrayList;
import java.util.List;

public final class StFileListReply extends DataMessage {
	public final List<FileEntry> files = new ArrayList<FileEntry>();
	
	@Override
	public final void read(Context ctx) {
		super.read(ctx);
		ctx.skip(2);
		// Entries are appended, so reading into a reused instance accumulates them; a length of 33
		// gives 2 entries.
		final int count = ((Header) header).length / 16;
		for (int i = 0; i < count; i++) {
			final int id = ctx.readShort();
			final String name = Strings.decode(ctx.readBytes(14));
			final FileEntry file = new FileEntry(id, name);
			files.add(file);
		}
	}

	@Override
	public final Context write() {
		final Context ctx = super.write();
		// The prefix is written as 1, whatever read skipped.
		ctx.writeShort(1);
		for (FileEntry file : files) {
			ctx.writeShort(file.id);
			ctx.writeBytes(file.name.getBytes(), 14);
		}
		return ctx;
	}

	@Override
	public final int dataLength() {
		// Example: 4 files give 2 + 64 = 66 bytes.
		return 2 + (files.size() << 4);
	}

	@Override
	public final int messageId() {
		return 39;
	}

	@Override
	public final byte typeCode() {
		return 34;
	}
	
	@Override
	public final String toString() {
		return new StringBuilder("UsbStFileListReply: ").append(files.size()).toString();
	}
}
