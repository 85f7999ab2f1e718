package blob.packets;

import blob.buffer.Context;
import blob.presetdata.FxPreset;
import blob.protocol.DataMessage;
import blob.protocol.Header;
import blob.util.Strings;
import java.util.ArrayList;
import java.util.List;

/**
 * The effect presets stored on the console: index, effect type and name of each. Each entry takes 16 bytes: index, type and a 14-byte name.
 */
public final class FxPresetListMessage extends DataMessage {
	public final List<FxPreset> entries = new ArrayList<FxPreset>();

	@Override
	public final void read(Context ctx) {
		super.read(ctx);
		final int count = ((Header) header).length / 16;
		for (int i = 0; i < count; i++) {
			final int index = ctx.readByte() & 0xFF;
			final int type = ctx.readByte() & 0xFF;
			entries.add(new FxPreset(index, type, Strings.decode(ctx.readBytes(14))));
		}
	}

	@Override
	public final Context write() {
		final Context ctx = super.write();
		for (FxPreset entry : entries) {
			ctx.writeByte((byte) entry.index);
			ctx.writeByte((byte) entry.effectType);
			ctx.writeBytes(entry.name.getBytes(), 14);
		}
		return ctx;
	}

	@Override
	public final int messageId() {
		return 11;
	}

	@Override
	public final byte typeCode() {
		return 11;
	}

	@Override
	public final int dataLength() {
		return entries.size() << 4;
	}
}
