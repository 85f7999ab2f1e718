package blob.scenes;

import blob.buffer.Context;
import blob.protocol.DataMessage;
import blob.protocol.Header;
import blob.util.Strings;
import java.util.ArrayList;
import java.util.List;

/**
 * The scenes stored on the console: index, flags and name of each. Each entry takes 16 bytes, as in
 * the preset lists: index, flags and a 14-byte name.
 */
public final class SceneListMessage extends DataMessage {
    public final List<Preset> entries = new ArrayList<Preset>();

    @Override
    public final void read(Context ctx) {
        super.read(ctx);
        final int count = ((Header) header).length / 16;
        for (int i = 0; i < count; i++) {
            final int index = ctx.readByte() & 0xFF;
            final int flags = ctx.readByte() & 0xFF;
            entries.add(new Preset(index, flags, Strings.decode(ctx.readBytes(14))));
        }
    }

    @Override
    public final Context write() {
        final Context ctx = super.write();
        for (Preset entry : entries) {
            ctx.writeByte((byte) entry.index);
            ctx.writeByte((byte) entry.flags);
            ctx.writeBytes(entry.name.getBytes(), 14);
        }
        return ctx;
    }

    @Override
    public final int messageId() {
        return 15;
    }

    @Override
    public final byte typeCode() {
        return 15;
    }

    @Override
    public final int dataLength() {
        return entries.size() << 4;
    }

    /**
     * One stored scene as the list gives it: its slot index, its flags and its name.
     */
    public static final class Preset {
        public final int index;
        public final int flags;
        public final String name;

        public Preset(int index, int flags, String name) {
            this.index = index;
            this.flags = flags;
            this.name = name;
        }
    }
}
