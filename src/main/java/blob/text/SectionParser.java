/*
 * Decodes mixer state packets into channel parameters. onPacket() uses the packet type to pick
 * which channel groups to read. Each SectionReader pulls a fixed run of ints per strip from the
 * shared buffer, and a CoordVisitor stores them on the strip's level, pan and control parameters
 * through setLevel. Linked stereo strips are read twice in a row, first into their own fields and
 * then into their pair fields.
 */
package blob.text;

import blob.anim.ProcessorBase;
import blob.bound.MappedParameter;
import blob.mixer20.ChannelSettings;
import blob.dw.ParamIds;
import blob.aog.Packet;
import blob.effect.ParamControl;
import blob.project.Project;
import blob.routes.Binding;
import blob.routes.RouteTable;
import blob.channel.Channel;
import blob.buffer.Context;

import java.util.ArrayList;
import java.util.List;

public final class SectionParser extends ProcessorBase {
    /**
     * Bindings of the automix route table's first axis; stays null when the connection has no such
     * table, and writeSingle then does nothing.
     */
    List<Binding> items;
    /**
     * Holds one entry per strip in owner.strips order. writeAlt looks an entry up by the strip's
     * info index, so reset() must fill this list before a type 9 packet arrives, and the two
     * orders must agree.
     */
    List<Slot> slots = new ArrayList<Slot>();

    public SectionParser(final Project project) {
        super(project);
        final RouteTable ownerTraverse;
        if ((ownerTraverse = project.connection.get(ChannelSettings.automix)) != null) {
            items = ownerTraverse.axes()[0].bindings();
        }
    }

    @Override
    public final void reset() {
        super.reset();
        slots.clear();
        for (final blob.channel.Channel ch : owner.strips) {
            slots.add(new Slot(ch));
        }
    }

    @Override
    public final void onPacket(final Packet packet) {
        loadPacket(packet);
        switch (packet.header.type) {
            case 8: {
                parseSection(owner.model.inputs, headerReader, writer);
                // Stereo inputs start at the buffer position where the mono input records end.
                parseSectionPair(owner.model.stereoInputs, headerReader, writer, coordWriter);
                publish();
                break;
            }
            case 9: {
                parseSection(owner.model.auxBuses, altReader, writer);
                parseSectionPair(owner.model.mainBus, altReader, writer, coordWriter);
                // An absolute position, independent of how much the two loops above consumed.
                buffer.seek(456);
                final Channel r = owner.model.returns;
                final Channel t = owner.model.fxBuses;
                // Each return has an 8-int record. The 5th int sets the pan of the FX bus with the
                // same number, and the 7th and 8th set the return's level and pair level, so there
                // must be an FX bus strip for every return index.
                for (int c = 0; c < r.length; c ++) {
                    buffer.readInt();
                    buffer.readInt();
                    buffer.readInt();
                    buffer.readInt();
                    final int t4 = buffer.readInt();
                    buffer.readInt();
                    final int r2 = buffer.readInt();
                    final int r3 = buffer.readInt();
                    final blob.channel.Channel st = owner.strips[t.offset + c];
                    final blob.channel.Channel sr = owner.strips[r.offset + c];
                    setLevel(st.pan, t4);
                    setLevel(sr.level, r2);
                    setLevel(sr.pairLevel, r3);
                }
                break;
            }
            case 10: {
                // Only every sixth type 10 packet is decoded: starting from stage 0, the first
                // five packets just raise the stage, and the sixth resets it and reads.
                if (stage != 5) {
                    stage ++;
                    return;
                }
                stage = 0;
                bits.begin(buffer);
                bits.advance(4);
                readChannelBits(owner.model.inputs, 0, bits);
                bits.advance(1);
                readChannelBits(owner.model.stereoInputs, 1, bits);
                readChannelBits(owner.model.returns, 0, bits);
                bits.advance(2);
                readChannelBits(owner.model.auxBuses, 0, bits);
                bits.advance(1);
                readChannelBits(owner.model.mainBus, 0, bits);
                break;
            }
            case 23: {
                buffer.seek(488);
                fillFloats(3);
                break;
            }
            default:
                break;
        }
    }

    private void parseSection(final Channel output, final SectionReader reader, final CoordVisitor writer) {
        for (int i = 0; i < output.length; i ++) {
            final blob.channel.Channel chan = owner.strips[output.offset + i];
            reader.parse(buffer, chan, writer);
        }
    }

    private void parseSectionPair(final Channel output, final SectionReader reader, final CoordVisitor coordWriter1, final CoordVisitor coordWriter2) {
        for (int i = 0; i < output.length; i ++) {
            final blob.channel.Channel chan = owner.strips[output.offset + i];
            // Unlinked strips consume nothing, so the next linked strip's record follows straight
            // after the previous one.
            if (!chan.isLinked()) continue;
            reader.parse(buffer, chan, coordWriter1);
            reader.parse(buffer, chan, coordWriter2);
        }
    }

    /**
     * Reads 10 ints per strip: ints 1-2 go to level and pan, 3-4 to the left control, 6-7 to the
     * right control and 10 to the automix binding; ints 5, 8 and 9 are skipped.
     */
    private static final SectionReader headerReader = new SectionReader() {
        @Override
        public final void parse(final Context b, final blob.channel.Channel ch, final CoordVisitor writer) {
            final int t1 = b.readInt();
            final int t2 = b.readInt();
            final int l1 = b.readInt();
            final int l2 = b.readInt();
            b.readInt();
            final int r6 = b.readInt();
            final int r7 = b.readInt();
            b.readInt();
            b.readInt();
            final int a = b.readInt();
            writer.writePair(ch, t1, t2);
            writer.writeLeft(ch, l1, l2);
            writer.writeRight(ch, r6, r7);
            writer.writeSingle(ch, a);
        }
    };

    /**
     * Reads 8 ints per strip. The 8th is read inside the writePair call and pairs with the 1st as
     * level and pan. Ints 2-3 go to the right control, and ints 5 and 7 go to the slot.
     */
    private static final SectionReader altReader = new SectionReader() {
        @Override
        public final void parse(final Context b, final blob.channel.Channel ch, final CoordVisitor writer) {
            final int tr_t = b.readInt();
            final int fw_t = b.readInt();
            final int fw_r = b.readInt();
            b.readInt();
            final int fm_t = b.readInt();
            b.readInt();
            final int fm_r = b.readInt();
            writer.writePair(ch, tr_t, b.readInt());
            writer.writeRight(ch, fw_t, fw_r);
            writer.writeAlt(ch, fm_t, fm_r);
        }
    };

    /**
     * Not static like the readers, because writeSingle and writeAlt use this parser's items and
     * slots.
     */
    final CoordVisitor writer = new CoordVisitor() {
        @Override
        public final void writePair(final blob.channel.Channel ch, final int tr_t, final int tr_x) {
            setLevel(ch.level, tr_t);
            setLevel(ch.pan, tr_x);
        }

        @Override
        public final void writeLeft(final blob.channel.Channel ch, final int fw_t, final int fw_r) {
            final ParamControl pl = ch.leftControl();
            if (pl == null) return;
            // The first value of each pair goes to the linked parameters and the second to the
            // plain ones.
            setLevel(pl.linkedParameters, fw_t);
            setLevel(pl.parameters, fw_r);
        }

        @Override
        public final void writeRight(final blob.channel.Channel ch, final int fw_t, final int fw_r) {
            final ParamControl pr = ch.rightControl();
            if (pr == null) return;
            setLevel(pr.linkedParameters, fw_t);
            setLevel(pr.parameters, fw_r);
        }

        @Override
        public final void writeSingle(final blob.channel.Channel ch, final int a) {
            if (items == null) {return;}
            final int i;
            // Strips whose index is past the end of the binding list are skipped.
            if ((i = ch.info.index) >= items.size()) {return;}
            setLevel(items.get(i).parameter(), a);
        }

        @Override
        public final void writeAlt(final blob.channel.Channel ch, final int fm_t, final int fm_r) {
            final Slot s;
            // Writes happen only when the slot holds linked parameters; the 5th int goes to second
            // and the 7th to first.
            if ((s = slots.get(ch.info.index)).second == null) return;
            setLevel(s.second, fm_t);
            setLevel(s.first, fm_r);
        }
    };

    /**
     * Used for the second read of a linked strip: it stores only the pair level and pan, and drops
     * every other value the reader consumes.
     */
    private static final CoordVisitor coordWriter = new CoordVisitor() {
        @Override
        public final void writePair(final blob.channel.Channel ch, final int tr_t, final int tr_x) {
            setLevel(ch.pairLevel, tr_t);
            setLevel(ch.pairPan, tr_x);
        }

        @Override
        public final void writeLeft(final blob.channel.Channel ch, final int fw_t, final int fw_r) {
        }

        @Override
        public final void writeRight(final blob.channel.Channel ch, final int fw_t, final int fw_r) {
        }

        @Override
        public final void writeSingle(final blob.channel.Channel ch, final int a) {
        }

        @Override
        public final void writeAlt(final blob.channel.Channel ch, final int fm_t, final int fm_r) {
        }
    };

    interface SectionReader {
        void parse(final Context b, final blob.channel.Channel ch, final CoordVisitor writer);
    }

    static final class Slot {
        final blob.channel.Channel source;
        MappedParameter first;
        MappedParameter second;

        Slot(final blob.channel.Channel ch) {
            source = ch;
            final ParamControl pl;
            // If the strip has no control component, both parameters stay null and writeAlt skips
            // the strip.
            if ((pl = ch.components.find(ParamIds.control)) != null) {
                first = pl.parameters;
                second = pl.linkedParameters;
            }
        }
    }

    protected interface CoordVisitor {
        void writePair(blob.channel.Channel ch, int tr_t, int tr_x);

        void writeLeft(blob.channel.Channel ch, int fw_t, int fw_r);

        void writeRight(blob.channel.Channel ch, int fw_t, int fw_r);

        void writeSingle(blob.channel.Channel ch, int a);

        void writeAlt(blob.channel.Channel ch, int fm_t, int fm_r);
    }
}
