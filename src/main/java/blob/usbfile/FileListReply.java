/*
 * Decodes and encodes a file list as a 2-byte prefix followed by 16-byte records, each a short id
 * and a 14-byte name.
 */
package blob.usbfile;

import blob.buffer.Context;
import blob.protocol.DataMessage;
import blob.protocol.Header;
import blob.util.Strings;

import java.util.ArrayList;
import java.util.List;

public final class FileListReply extends DataMessage {
	public final List<FileEntry> files = new ArrayList<FileEntry>();
	
	@Override
	public final void read(Context ctx) {
		super.read(ctx);
		ctx.skip(2);
		// Integer division drops any remainder, so a header length of 50 yields 3 entries; entries
		// are appended to files, which is not cleared first.
		final int count = ((Header) header).length / 16;
		for (int i = 0; i < count; i++) {
			final int id = ctx.readShort();
			final String name = Strings.decode(ctx.readBytes(14));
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
			ctx.writeBytes(file.name.getBytes(), 14);
		}
		return ctx;
	}

	@Override
	public final int dataLength() {
		return 2 + (files.size() << 4);
	}
	
	@Override
	public final int messageId() {
		return 42;
	}

	@Override
	public final byte typeCode() {
		return 32;
	}
	
	@Override
	public final String toString() {
		return new StringBuilder("UsbMtFileListReply: ").append(files.size()).toString();
	}
}
