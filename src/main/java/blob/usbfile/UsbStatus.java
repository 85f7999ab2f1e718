/*
 * Carries four status bytes, read and written in the order mt, st, stRecord, global; dataLength
 * returns 4 to match.
 */
package blob.usbfile;

import blob.buffer.Context;
import blob.protocol.DataMessage;

public final class UsbStatus extends DataMessage {
	public byte global = 0, stRecord = 0, st = 0, mt = 0;
	
	@Override
	public final void read(Context ctx) {
		super.read(ctx);
		// The read order must match write, since the bytes are positional.
		this.mt = ctx.readByte();
		this.st = ctx.readByte();
		this.stRecord = ctx.readByte();
		this.global = ctx.readByte();
	}

	@Override
	public final Context write() {
		final Context ctx = super.write();
		ctx.writeByte(mt);
		ctx.writeByte(st);
		ctx.writeByte(stRecord);
		ctx.writeByte(global);
		return ctx;
	}

	@Override
	public final int messageId() {
		return 32;
	}

	@Override
	public final byte typeCode() {
		return 10;
	}

	@Override
	public final int dataLength() {
		return 4;
	}
	
	/**
	 * Prints global first, unlike the wire order, where mt comes first.
	 */
	@Override
	public final String toString() {
		return new StringBuilder("USB status Global: ").append(global)
				.append(", St: ").append(st)
				.append(", StRec: ").append(stRecord)
				.append(", Mt: ").append(mt)
				.toString();
	}
}
