/*
 * Reads the Show.dat entry of a zip that starts 16 bytes into the data, producing a title, one
 * flag per device index and the active names. Entries are scanned in order and the first match
 * returns; reaching the end throws.
 */
package blob.resource;

import blob.buffer.BinaryBuffer;
import blob.device.BaseDevice;
import blob.util.Strings;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts show data from a zip archive that follows a 16-byte prefix.
 */
public final class ShowArchiveReader {

	private final BaseDevice device;

	public ShowArchiveReader(final BaseDevice device) {
		this.device = device;
	}

	public static final class ShowData {
		public String title;
		public List<String> names = new ArrayList<>();
		public boolean[] flags;
	}

	public final ShowData readShow(final byte[] data) throws IOException {
		final ZipInputStream zipIn = new ZipInputStream(new ByteArrayInputStream(data, 16, data.length - 16));
		try (zipIn) {
			ZipEntry zipEntry = zipIn.getNextEntry();
			while (zipEntry != null) {
				if (zipEntry.getName().equals("Show.dat")) {
					// Reads from the current entry's data only.
					final BufferedInputStream bis = new BufferedInputStream(zipIn);
					final ShowData show = new ShowData();
					final byte[] buffer = new byte[128];
					// skip the first 8 bytes
					bis.read(buffer, 0, 8);
					// next the title record, 72 bytes
					bis.read(buffer, 0, 72);
					show.title = Strings.fromBytes(buffer);
					// One 4-byte record per index up to the device's last, with the flag taken
					// from its first byte.
					int total = device.getLastIndex() + 1;
					show.flags = new boolean[total];
					int i = 0;
					while (i < total) {
						if (bis.read(buffer, 0, 4) != 4) {
							break;
						}
						show.flags[i] = buffer[0] != 0;
						i++;
					}
					// Skips a fixed 88-byte gap, looping because a single read may return fewer
					// bytes.
					int remaining = 88;
					while (remaining > 0) {
						int skipChunk = Math.min(remaining, buffer.length);
						final int read = bis.read(buffer, 0, skipChunk);
						if (read < 0) {
							break;
						}
						remaining -= read;
					}
					i = 0;
					// Up to 99 name records of 72 bytes each; the int at offset 64 is passed over
					// and a nonzero int at 68 keeps the name.
					while (i < 99) {
						if (bis.read(buffer, 0, 72) != 72) {
							break;
						}
						final BufferWriter writer = new BufferWriter(buffer);
						final String name = Strings.fromBytes(buffer);
						writer.setReadOffset(64);
						BinaryBuffer.LittleEndian.readInt(writer);
						if ((BinaryBuffer.LittleEndian.readInt(writer) != 0)) {
							show.names.add(name);
						}
						i++;
					}
					return show;
				}
				zipEntry = zipIn.getNextEntry();
			}
		}
		throw new IOException("No show file found");
	}

}
