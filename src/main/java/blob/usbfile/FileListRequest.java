/*
 * Request whose read consumes two extra bytes after the inherited fields and whose write sets the
 * inherited value to 100 before encoding.
 */
package blob.usbfile;

import blob.buffer.Context;
import blob.protocol.RequestMessage;

public final class FileListRequest extends RequestMessage {

	@Override
	public final void read(Context ctx) {
		super.read(ctx);
		ctx.readByte();
		ctx.readByte();
	}

	@Override
	public final Context write() {
		value = 100;
		return super.write();
	}

	/**
	 * Adds the two bytes that read consumes.
	 */
	@Override
	public final int dataLength() {
		return 2 + super.dataLength();
	}
	
	@Override
	public final byte requestCode() {
		return 25;
	}
	
	@Override
	public final int messageId() {
		return 41;
	}
	
	@Override
	public final String toString() {
		return "UsbMtFileListReq";
	}
}
