/*
 * Fills layout fields from a little-endian record body: two leading values, then type and value
 * int pairs read until the body ends.
 */
package blob.resource;

import blob.buffer.BinaryBuffer;

/**
 * Decodes metadata chunk contents.
 */
public final class Metadata {
	public int identifier;
	public int revision;
	public int left;
	public int top;
	public int right;
	public int bottom;
	public int height;
	public int width;
	public int scaleX;
	public int scaleY;
	public int xOffset;
	public int yOffset;
	public int rotation;

	public Metadata() {
	}

	public Metadata(final Record chunk) {
		// Without a body every field stays zero.
		if (chunk.body == null) {
			return;
		}
		final BinaryBuffer data = new BinaryBuffer(chunk.body);
		this.identifier = BinaryBuffer.LittleEndian.readLong(data);
		this.revision = BinaryBuffer.LittleEndian.readLong(data);
		for (;;) {
			if (data.getReadOffset() >= chunk.body.length) {
				break;
			}
			final int type = BinaryBuffer.LittleEndian.readInt(data);
			final int val = BinaryBuffer.LittleEndian.readInt(data);
			// Types 2 to 12 each set one field; a repeated type keeps its last value and any other
			// type is skipped.
			switch (type) {
				case 2 -> this.width = val;
				case 3 -> this.height = val;
				case 4 -> this.top = val;
				case 5 -> this.left = val;
				case 6 -> this.bottom = val;
				case 7 -> this.right = val;
				case 8 -> this.xOffset = val;
				case 9 -> this.yOffset = val;
				case 10 -> this.scaleY = val;
				case 11 -> this.scaleX = val;
				case 12 -> this.rotation = val;
				default -> {
					/* Unknown field. */
				}
			}
		}
	}
}
