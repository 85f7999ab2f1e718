/*
 * Decodes one binary state packet into a ModelData tree by writing each decoded value into the
 * channel, bus, automation and settings objects the model already holds. The constructor caches
 * objects that several sections reuse. readBody then walks the packet as a chain of sections, each
 * gated by readFlagBit with indexes 1 through 14. It returns as soon as a flag reads false, so
 * finish() runs only when every section is present. readModuleHeader, readPointer and
 * readInstruction decode the repeated record shapes. Where a target object is absent, several
 * sections still read or skip its bytes so that later sections stay aligned.
 */
package blob.anim;

import blob.assign.Assignments;
import blob.automation.Automation;
import blob.automation.Port;
import blob.automation.Segment;
import blob.automation.Sequence;
import blob.bank.MixerBank;
import blob.params.Param;
import blob.bus.BusUnit;
import blob.channel.Channel;
import blob.buffer.FieldLayout;
import blob.codec.Masks;
import blob.config.Config;
import blob.settings6.CueSettings;
import blob.settings6.Mixer;
import blob.settings6.PaflSettings;
import blob.settings6.WaveformGenerator;
import blob.buffer.Context;
import blob.source.ControlSource;
import blob.control.DirectionStrip;
import blob.data.DataGroup;
import blob.display.DisplayModeField;
import blob.dsp.Control;
import blob.dsp.Stage;
import blob.dynamics.SpoolStrip;
import blob.effect.FeedbackHalo;
import blob.effect.LFO;
import blob.mute.BaseMuteGroup;
import blob.layout.ChannelRange;
import blob.mix.MixChannel;
import blob.mixbus.MixBus;
import blob.model.ModelData;
import blob.node.MixInput;
import blob.node.MixNode;
import blob.param.LfoSampler;
import blob.dw.Link;
import blob.dw.ParamIds;
import blob.route.Send;
import blob.param.TrimSection;
import blob.preamp.PreampIds;
import blob.profile.ChannelProfile;
import blob.sidechain.SidechainRoute;
import blob.mixer20.ChannelSettings;
import blob.mixer20.ChannelStrip;
import blob.tap.Tap;
import blob.tool.ToolPanel;
import blob.tree4.TypedKey;
import blob.util.BitUtil;

import java.nio.charset.StandardCharsets;
import java.util.List;

public final class ModelReader extends PacketDecoder<ModelData> {
    /**
     * Holds target.strips by reference. Page ranges from ChannelProfile index into it as start +
     * i, so each page's start + length must stay within its bounds.
     */
    private final Channel[] sections;
    /**
     * Settings looked up once under ChannelSettings.preferences. readBody writes the meter mode,
     * four gains and the option flags into it without a null check, so the connection must hold
     * it.
     */
    private final PaflSettings header;
    /**
     * Stays null when the model has no input ports. Every use is guarded, so waveform values and
     * attach calls are then dropped while their bytes are still consumed.
     */
    private WaveformGenerator extras;
    /**
     * Value of child 1 of target.configNode, or null when there is no config node. Section 12 and
     * the linked flag in readModuleHeader are skipped while it is null.
     */
    private Config config;

    public ModelReader(Context data, ModelData target) {
        super(data, target);
        sections = target.strips;

        if (target.configNode != null)
            config = (Config) target.configNode
                .getChild(1)
                .getValue()
            ;

        header = (PaflSettings) target.connection
            .get(ChannelSettings.preferences);

        // Each input port is cast to WaveformGenerator, so every port must be of that type. The
        // loop keeps only the last one.
        for (ControlSource extra : target.getInputPorts()) {
            extras = (WaveformGenerator) extra;
        }
    }

    @Override public final void readBody() {
        // Section 1 holds the cue settings. A cleared flag here ends decoding before anything is
        // written.
        if (!readFlagBit(1)) {
            return;
        }

        // Of this run of six bytes only the second is used; the rest are read just to advance past
        // them.
        input.readByte();
        byte lfoSensitivity = input.readByte();
        input.readByte();
        input.readByte();
        input.readByte();
        input.readByte();
        input.skip(5 + 1);
        // 24-bit little-endian value
        int channelMode = input.readByte() & 0xFF;
        channelMode |= (input.readByte() & 0xFF) << 8;
        channelMode |= (input.readByte() & 0xFF) << 16;
        input.skip(12 + 1);
        // packMode and value2 are two-byte little-endian values built the same way, so bytes 0x34,
        // 0x12 give 0x1234.
        int packMode = input.readByte() & 0xFF;
        packMode |= (input.readByte() & 0xFF) << 8;
        int value2 = input.readByte() & 0xFF;
        value2 |= (input.readByte() & 0xFF) << 8;
        input.skip(0 + 1);
        // Keeps the top five bits of the unsigned byte, a value from 0 to 31. For example, 0xF8
        // becomes 31.
        int value3 = (input.readByte() & 0xFF) >> 3;
        // The cue settings under key "bc" are dereferenced without a check, so this section
        // requires them.
        CueSettings cue = (CueSettings) target.connection
            .get("bc")
        ;

        cue.gainCoupling.update(Integer.valueOf(lfoSensitivity), null);
        cue.channelMode.update(Integer.valueOf(channelMode), null);
        // busMode is not read directly. CueSettings.packMode derives it from the two 16-bit values
        // and the five-bit value.
        int busMode = cue.packMode(packMode, value2, value3);
        cue.busMode.update(Integer.valueOf(busMode), null);

        // Section 2 holds the module headers of pages A to G in a fixed order with fixed gaps.
        // Each readModuleHeader call begins where the previous one stopped, so any change to the
        // header layout shifts everything after it.
        if (!readFlagBit(2)) {
            return;
        }

        // Page A is indexed from zero rather than from pageA.start, unlike the later pages.
        for (int i = 0; i < ((ChannelProfile) target.profile).pageA.length; i ++) {
            readModuleHeader(sections[i]);
        }

        // A gap of 672 << 3, that is 5376 positions, precedes page B.
        input.skip(672 << 3);

        int start = ((ChannelProfile) target.profile).pageB.start;
        for (int i = 0; i < ((ChannelProfile) target.profile).pageB.length; i ++) {
            readModuleHeader(sections[i + start]);
        }

        start = ((ChannelProfile) target.profile).pageC.start;
        for (int i = 0; i < ((ChannelProfile) target.profile).pageC.length; i ++) {
            readModuleHeader(sections[i + start]);
        }

        // Each 168 << 3 gap is 1344 positions.
        input.skip(168 << 3);

        start = ((ChannelProfile) target.profile).pageD.start;
        for (int i = 0; i < ((ChannelProfile) target.profile).pageD.length; i ++) {
            readModuleHeader(sections[i + start]);
        }

        input.skip(168 << 3);

        // Page E contributes a single header, at its start index.
        readModuleHeader(sections[((ChannelProfile) target.profile).pageE.start]);

        // Together these pass 336 and then 328 positions before the meter mode byte.
        input.skip(42 << 3);
        input.skip(41 << 3);

        byte mode = input.readByte();
        input.skip(1);
        setInteger(header.meterMode, mode);
        input.skip(6);

        start = ((ChannelProfile) target.profile).pageF.start;
        for (int i = 0; i < ((ChannelProfile) target.profile).pageF.length; i ++) {
            readModuleHeader(sections[i + start]);
        }

        input.skip(168 << 3);

        start = ((ChannelProfile) target.profile).pageG.start;
        int max = ((ChannelProfile) target.profile).pageG.length;
        for (int i = 0; i < max; i ++) {
            readModuleHeader(sections[i + start]);
        }

        // Section 3 holds one name record per page H channel, each 24 positions long: a masked
        // strip, a channel id, an inverted flag and a six-character ASCII label.
        if (!readFlagBit(3)) {
            return;
        }

        // Records are addressed from this base, so the seek at the end of each iteration lands on
        // record i + 1 however much of record i was read.
        int offset = input.position();

        ChannelRange page = ((ChannelProfile) target.profile).pageH;
        for (int i = 0; i < page.length; i ++) {
            Channel uc = sections[page.start + i];
            readStripMasked(uc, input, 0xFF00);
            input.skip(3);
            writeValue(uc.unit.channelId, input.readShort());
            // The stored bit is inverted: a zero sets nameField to true.
            boolean value = !input.readBoolean();
            uc.unit.nameField.set(Boolean.valueOf(value), null);
            String label = input.readString(6, StandardCharsets.US_ASCII);
            uc.header.labelModel.set(label, null);
            input.seek(offset + ((i + 1) * 24));
        }

        if (!readFlagBit(4)) {
            return;
        }

        // When the model has no mute groups nothing is read or skipped here, and section 5 is read
        // from the current position.
        if (target.muteGroups != null) {
            input.skip(8);
            offset = input.position();
            // Mute group records use the same 24-position stride: a mute flag, then a
            // six-character ASCII label.
            for (int i = 0; i < target.muteGroups.length; i ++) {
                BaseMuteGroup muteGroup = target.muteGroups[i];

                boolean muted = input.readBoolean();
                muteGroup.mute.update(Boolean.valueOf(muted), null);
                muteGroup.label.update(input.readString(6, StandardCharsets.US_ASCII), null);
                input.seek(offset + ((i + 1) * 24));
            }
        }

        // Section 5 holds 300-position routing records for pages A, B, C and D and for the page E
        // channel, then records for pages F and G that contribute only a two-byte channel id each.
        if (!readFlagBit(5)) {
            return;
        }

        // These local names pair vcomps with pageD and strips with pageC, the reverse of the names
        // inside readPointer. The tap index arithmetic below follows these local names.
        ChannelRange vcomps = ((ChannelProfile) target.profile).pageD;
        ChannelRange strips = ((ChannelProfile) target.profile).pageC;
        ChannelRange preferences = ((ChannelProfile) target.profile).pageF;
        ChannelRange postSends = ((ChannelProfile) target.profile).pageG;

        readPointer(((ChannelProfile) target.profile).pageA);
        // A gap of 600 << 3, that is 4800 positions, separates the page A and page B blocks.
        input.skip(600 << 3);
        readPointer(((ChannelProfile) target.profile).pageB);

        // Page C records fill tap indexes in three runs. Page D targets go from zero, then page F
        // targets from vcomps.length, then page G targets after those. With 4 D, 2 F and 3 G
        // entries, the G taps land at indexes 6 to 8.
        input.skip(12 << 3);
        offset = input.position();
        for (int i = 0; i < strips.length; i ++) {
            Channel c = sections[strips.start + i];
            Tap[] taps = c.unit.taps;

            for (int t = 0; t < vcomps.length; t ++) {
                readTap(taps[t], input);
            }

            // Each 3 << 3 gap is 24 positions.
            input.skip(3 << 3);

            readStrip(c, input);
            input.skip(12);

            for (int t = 0; t < preferences.length; t ++) {
                readTap(taps[vcomps.length + t], input);
            }

            input.skip(3 << 3);

            for (int t = 0; t < postSends.length; t ++) {
                readTap(taps[vcomps.length + preferences.length + t], input);
            }

            input.seek(offset + ((i + 1) * 300));
        }

        input.skip(150 << 3);
        input.skip(12 << 3);
        offset = input.position();
        // Page D records hold a channel id and a 64-position gap, then one tap per page G entry
        // starting at tap index 0.
        for (int i = 0; i < vcomps.length; i ++) {
            Channel c = sections[vcomps.start + i];
            Tap[] taps = c.unit.taps;

            writeValue(c.unit.channelId, input.readShort());
            input.skip(8 << 3);

            for (int t = 0; t < postSends.length; t ++) {
                readTap(taps[t], input);
            }

            input.seek(offset + ((i + 1) * 300));
        }

        input.skip(150 << 3);
        offset = input.position();
        {
            // The page E channel's block has the same shape as a page D record but spans 900
            // positions.
            Channel c = sections[((ChannelProfile) target.profile).pageE.start];
            Tap[] taps = c.unit.taps;

            writeValue(c.unit.channelId, input.readShort());
            input.skip(8 << 3);

            for (int t = 0; t < postSends.length; t ++) {
                readTap(taps[t], input);
            }

            input.seek(offset + 90 * 10);
        }

        offset = input.position();
        // Only the leading channel id of each page F record is read; the seek passes over the rest
        // of the 300 positions.
        for (int i = 0; i < preferences.length; i ++) {
            Channel c = sections[preferences.start + i];
            int value = input.readShort();
            writeValue(c.unit.channelId, value);
            input.seek(offset + ((i + 1) * 300));
        }

        input.skip(150 << 3);
        offset = input.position();
        for (int i = 0; i < postSends.length; i ++) {
            Channel c = sections[postSends.start + i];
            int value = input.readShort();
            writeValue(c.unit.channelId, value);
            input.seek(offset + ((i + 1) * 300));
        }

        // Section 6 holds 315 instruction records mapped in list order onto target.extraItems.
        if (!readFlagBit(6)) {
            return;
        }

        // readInstruction consumes a short and two bytes per record. 315 records of four positions
        // each would total the 1260 positions skipped here.
        if (target.extraItems.isEmpty()) {
            input.skip(1260);
        } else {
            // The three loops read entries 0 to 58, 59 to 186 and 187 to 314. The list must hold
            // at least 315 entries, or List.get throws.
            int scale = 59, i;
            for (i = 0; i < scale; i++) {
                readInstruction(target.extraItems
                    .get(i));
            }

            scale = 128;

            for (i = 0; i < scale; i++) {
                readInstruction(target.extraItems
                    .get(i + 59));
            }

            for (i = 0; i < scale; i++) {
                readInstruction(target.extraItems
                    .get(i + scale + 59));
            }
        }

        // Section 7 holds automation tracks 26, 37, 28, 29 and 30 followed by the mixer channel
        // entries.
        if (!readFlagBit(7)) {
            return;
        }

        Automation automation = target.automation;
        if (automation == null) {
            // This skip covers the span the track reads below would consume; the mixer entries
            // after the if/else are read in either case.
            input.skip(2396);
        } else {
            Sequence sequence = automation.createSession()
                .track(26);

            // Track 26 is split into all but the last four nodes, then two, then two. For 10 nodes
            // the split is 6, 2, 2. The subList calls require at least four nodes.
            List<Segment> slot1 = sequence.nodes.subList(0, sequence.nodes.size() - 4);
            List<Segment> slot2 = sequence.nodes.subList(sequence.nodes.size() - 4, sequence.nodes.size() - 2);
            List<Segment> slot3 = sequence.nodes.subList(sequence.nodes.size() - 2, sequence.nodes.size());

            // The first area has room for 16 records, and each missing record is passed over at
            // four positions (unused << 2). With 6 nodes in slot1, 10 records, or 40 positions,
            // are skipped. This assumes slot1 holds no more than 16 nodes.
            int unused = 16 - slot1.size();
            for (Segment node : slot1) {
                readInstruction(node);
            }

            input.skip(unused << 2);
            input.skip(8 << 3);

            for (Segment node : slot2) {
                readInstruction(node);
            }

            input.skip(3 << 3);
            for (Segment node : slot3) {
                readInstruction(node);
            }

            input.skip(11 << 3);

            // Tracks 37, 28, 29 and 30 have no fixed capacity here, so their node counts alone
            // decide how many records are consumed.
            sequence = automation.createSession()
                .track(37);

            for (Segment node : sequence.nodes) {
                readInstruction(node);
            }

            input.skip(2 << 3);

            sequence = automation.createSession()
                .track(28);

            for (Segment node : sequence.nodes) {
                readInstruction(node);
            }

            sequence = automation.createSession()
                .track(29);

            for (Segment node : sequence.nodes) {
                readInstruction(node);
            }

            input.skip(8 << 3);

            sequence = automation.createSession()
                .track(30);

            for (Segment node : sequence.nodes) {
                readInstruction(node);
            }
        }

        // Each mixer entry is two shorts and a 2-position gap. Only the low eight bits of each
        // short are kept, so 0x0105 yields 5. The first short sets inputs and the second sets
        // outputs.
        if (target.mixers != null) {
            for (MixChannel mixer : (MixChannel[]) target.mixers.items) {
                int first = input.readShort() & 0xFF;
                int second = input.readShort() & 0xFF;
                input.skip(2);

                mixer.outputs.set(Integer.valueOf(second), null);
                mixer.inputs.set(Integer.valueOf(first), null);
            }
        }

        // Section 8 has no reads here. Its flag only decides whether decoding continues to section
        // 9.
        if (!readFlagBit(8)) {
            return;
        }

        if (!readFlagBit(9)) {
            return;
        }

        // flags sets the direct-out source, and bits 0 to 4 of tense drive the five switches. For
        // example, tense 0x05 turns on "ff" and "fdf".
        byte flags = input.readByte();
        byte tense = input.readByte();
        DirectionStrip strip = target.connection.get(ChannelSettings.dirOut);
        if (strip != null) {
            setInteger(strip.param(ParamIds.Output.SOURCE), flags);
            setBoolean(strip.flag("ff"), BitUtil.isSet(tense, 0));
            setBoolean(strip.flag("fm"), BitUtil.isSet(tense, 1));
            setBoolean(strip.flag("fdf"), BitUtil.isSet(tense, 2));
            setBoolean(strip.flag("fdm"), BitUtil.isSet(tense, 3));
            setBoolean(strip.flag("fmg"), BitUtil.isSet(tense, 4));
        }

        // Two 16-bit and two 8-bit fields are read in declaration order by readFrom. The layout is
        // read even without extras, so the position always advances past it.
        FieldLayout fields = new FieldLayout<>();
        FieldLayout.Field level = fields.addField(uint16Field);
        FieldLayout.Field center = fields.addField(uint16Field);
        FieldLayout.Field spread = fields.addField(uint8Field);
        FieldLayout.Field ddm = fields.addField(uint8Field);

        fields.readFrom(input);

        if (extras != null) {
            writeValue(extras.gain, ((Integer) level.value).intValue());
            writeValue(extras.frequency, ((Integer) center.value).intValue());
            setBooleanFlag(extras.inverted, ((Integer) spread.value).intValue());
            setInteger(extras.waveform, ((Integer) ddm.value).intValue());
        }

        input.skip(6);
        // The talkback gain follows a two-position gap after the monitor gain.
        writeValue(header.gainMain, input.readShort());
        writeValue(header.gainAux, input.readShort());
        writeValue(header.gainMonitor, input.readShort());
        input.skip(2);
        writeValue(header.gainTalkback, input.readShort());

        // Bits 1 to 7 of this byte map in order to seven options, from mute at bit 1 to lock at
        // bit 7. For example, 0x0A sets the bits for mute and mono. Bit 0 is not read.
        byte value1 = input.readByte();
        setBooleanFlag(header.muteOption, value1 & 2);
        setBooleanFlag(header.dimOption, value1 & 4);
        setBooleanFlag(header.monoOption, value1 & 8);
        setBooleanFlag(header.soloOption, value1 & 16);
        setBooleanFlag(header.phaseOption, value1 & 32);
        setBooleanFlag(header.linkOption, value1 & 64);
        setBooleanFlag(header.lockOption, value1 & 128);

        int value0 = input.readByte();
        setBooleanFlag(header.standby, value0);

        if (!readFlagBit(10)) {
            return;
        }

        // Each slot has a short masked to its low eight bits as the high address byte, a channel
        // byte, the low address byte and a 4-position gap. A high byte of 0x12 and a low byte of
        // 0x34 give address 0x1234.
        Mixer mixer = target.lock.get(Mixer.class);
        if (mixer != null) {
            for (Mixer.Slot m : mixer.slots) {
                int high = input.readShort() & 0xFF;
                byte channel = input.readByte();
                int low = input.readByte() & 0xFF;

                m.channel.set(Integer.valueOf(channel), null);
                m.address.set(Integer.valueOf((high << 8) | low), null);

                input.skip(4);
            }
        }

        if (!readFlagBit(11)) {
            return;
        }

        input.position();
        input.skip(4);
        byte bits = input.readByte();
        BusUnit bu = target.lock
            .get(BusUnit.class);

        // Bits 0 to 3 of this byte set talkback, dim, mono and cut. bu is dereferenced without a
        // check, so the lock must hold a BusUnit.
        bu.switches.talkback
            .set(Boolean.valueOf(BitUtil.isSet(bits, 0)), null);

        bu.switches.dim
            .set(Boolean.valueOf(BitUtil.isSet(bits, 1)), null);

        bu.switches.mono
            .set(Boolean.valueOf(BitUtil.isSet(bits, 2)), null);

        bu.switches.cut
            .set(Boolean.valueOf(BitUtil.isSet(bits, 3)), null);

        input.skip(7);
        input.skip(7);
        // From the second status byte only bit 5 is used; it sets the config toggle to 1 or 0.
        bits = input.readByte();

        boolean trs = BitUtil.isSet(bits, 5);

        if (target.configNode != null) {
            Param s = target.configNode
                .getToggle();

            if (s != null) {
                s.set(Integer.valueOf(trs ? 1 : 0), null);
            }
        }

        if (!readFlagBit(12)) {
            return;
        }

        // Decoding for section 12 is delegated to the Config, which receives this reader.
        if (config != null) {
            config.apply(this);
        }

        if (!readFlagBit(13)) {
            return;
        }

        // Mixer records start 154 positions apart, each beginning with an instruction record.
        // After the loop the position is just past the last record's instruction, and 1290
        // positions are skipped from there before the bank level.
        if (target.mixers != null) {
            offset = input.position();
            MixerBank mixers = target.mixers;

            for (int i = 0; i < mixers.items.length; i ++) {
                input.seek(offset + (i * 154));
                readInstruction((MixChannel) mixers.items[i]);
            }

            input.skip(1290);

            // The signed short is widened to a float for the bank level.
            float gain = input.readShort();
            mixers.level.set(Float.valueOf(gain), null);
        }

        if (!readFlagBit(14)) {
            return;
        }

        // Section 14 data is read before the MixBus check, so the tool panel fields that follow
        // stay aligned whatever the bus type is.
        input.position();
        long activeMask = Masks.Reader.read(input);
        long enabledMask = Masks.Reader.read(input);
        int[] levels = new int[48];
        for (int i = 0; i < levels.length; i ++) {
            levels[i] = input.readShort();
        }

        input.readShort();
        input.readShort();
        int[] selections = new int[48];
        for (int i = 0; i < selections.length; i ++) {
            selections[i] = input.readByte();
        }

        byte selection = input.readByte();
        byte firstMuted = input.readByte();
        byte secondMuted = input.readByte();
        byte locked = input.readByte();
        MixNode node = target.connection.get(ChannelSettings.mixBus);
        if (node instanceof MixBus) {
            MixBus bus = (MixBus) node;
            bus.selection.set(Integer.valueOf(selection), null);
            List groups = bus.findNode("mixers").getChildren();
            // Groups 0 and 1 are enabled only when their muted byte is zero.
            setBoolean(((DataGroup) groups.get(0)).param(ParamIds.ENABLED), firstMuted == 0);
            setBoolean(((DataGroup) groups.get(1)).param(ParamIds.ENABLED), secondMuted == 0);
            List inputs = bus.inputs;
            // Bit i of each mask belongs to input i. levels and selections hold 48 entries, so the
            // bus may have at most 48 inputs.
            for (int i = 0; i < inputs.size(); i ++) {
                MixInput mixInput = (MixInput) inputs.get(i);
                mixInput.param(ParamIds.ENABLED).set(Boolean.valueOf((enabledMask & 1L << i) != 0L), null);
                // a cleared active bit means no source is selected
                int source = (activeMask & 1L << i) != 0L ? selections[i] + 1 : 0;
                setInteger(mixInput.param(ParamIds.Slot.SELECT), source);
                writeValue(mixInput.param(ParamIds.Slot.LEVEL), levels[i]);
            }
            setBooleanFlag(bus.locked, locked);
        }

        // 609 positions separate the mix bus block from the three tool panel bytes.
        input.skip(609);

        FieldLayout toolFields = new FieldLayout<>();
        FieldLayout.Field visibleField = toolFields.addField(uint8Field);
        FieldLayout.Field modeField = toolFields.addField(uint8Field);
        FieldLayout.Field pageField = toolFields.addField(uint8Field);
        toolFields.readFrom(input);

        if (target.toolPanel instanceof ToolPanel) {
            ToolPanel tools = (ToolPanel) target.toolPanel;

            setBooleanFlag(tools.visible, ((Integer) visibleField.value).intValue());
            setInteger(tools.mode, ((Integer) modeField.value).intValue());
            setInteger(tools.page, ((Integer) pageField.value).intValue());
        }

        input.skip(16);

        // Reached only when all fourteen flags read true.
        finish();
    }

    /**
     * Reads a four-field instruction record: a signed short value, an unsigned feedback byte from
     * 0 to 255, and a byte consumed without use. Assignments.apply then applies the value and
     * feedback to the segment.
     */
    private void readInstruction(Segment cmd) {
        int value = input.readShort();
        int feedback = input.readByte() & 0xFF;
        input.readByte();
        Assignments.apply(cmd, feedback, value);
    }

    /**
     * Reads a gain short followed by two booleans: the phantom switch and the phantom state
     * parameter.
     */
    public final void readChannelStrip(ChannelStrip strip) {
        writeValue(strip.gain, input.readShort());
        strip.phantom.set(Boolean.valueOf(input.readBoolean()), null);
        strip.getPhantomState().set(Boolean.valueOf(input.readBoolean()), null);
    }

    /**
     * Reads one 300-position routing record per channel in group. Page D targets fill tap indexes
     * from zero, page C targets follow them, and page F targets come after both. With 3 D and 2 C
     * entries, C taps use indexes 3 and 4 and F taps start at 5.
     */
    private void readPointer(ChannelRange group) {
        ChannelRange vcomps = ((ChannelProfile) target.profile).pageC;
        ChannelRange strips = ((ChannelProfile) target.profile).pageD;
        ChannelRange prefs = ((ChannelProfile) target.profile).pageF;
        int offset = input.position();
        for (int i = 0; i < group.length; i ++) {
            Channel c = sections[group.start + i];
            Tap[] taps = c.unit.taps;
            for (int t = 0; t < vcomps.length; t ++) {
                readTap(taps[strips.length + t], input);
            }

            input.skip(3 << 3);
            for (int t = 0; t < strips.length; t ++) {
                readTap(taps[t], input);
            }

            input.skip(3 << 3);
            readStrip(c, input);

            input.skip(12);
            int ofs = strips.length + vcomps.length;
            for (int t = 0; t < prefs.length; t ++) {
                readTap(taps[ofs + t], input);
            }

            // each channel record is 300 bytes long
            input.seek(offset + ((i + 1) * 300));
        }
    }

    /**
     * Decodes one channel module header starting at the current position. The later blocks are
     * addressed at fixed offsets 92, 124, 176 and 244 from that start, so a component whose block
     * is not read still leaves the next block correctly placed. After offset 244 the fields run on
     * in sequence. The method ends after a final short, leaving the position where the next header
     * in readBody begins.
     */
    public final void readModuleHeader(Channel uc) {
        int hdrLen = input.position();

        String label = input.readString(6, StandardCharsets.US_ASCII);
        uc.header.labelModel.set(label, null);
        input.skip(10);
        readStripMasked(uc, input, 0xFF00);

        input.skip(3);
        // A routing pair is a short group and an unsigned byte channel. This first pair goes to
        // the port of the first link when the header has any links.
        int group = input.readShort();
        int member = input.readByte() & 0xFF;

        Link[] links = uc.header.links;
        if (links.length > 0) {
            Port link = links[0].getPort();
            link.getChannel().set(Integer.valueOf(member), null);
            link.getGroup().set(Integer.valueOf(group), null);
        }

        // Five more pairs follow, each after a one-position gap. pan/link3 set the send's source
        // port, tr/t0 its first output and tr1/tr2 its second output; width/rgroup and rPan/rlink
        // feed the LFO and sidechain sources below.
        input.skip(1);
        int pan = input.readShort();
        int link3 = input.readByte() & 0xFF;

        input.skip(1);
        int width = input.readShort();
        byte rgroup = input.readByte();

        input.skip(1);
        int rPan = input.readShort();
        byte rlink = input.readByte();

        input.skip(1);
        int tr = input.readShort();
        int t0 = input.readByte() & 0xFF;

        input.skip(1);
        int tr1 = input.readShort();
        int tr2 = input.readByte() & 0xFF;

        input.skip(2);
        // The stored bit is inverted: a zero marks the first send active.
        boolean se = input.readBoolean();
        Send[] sends = uc.getSends();
        if (sends.length > 0) {
            Send send = sends[0];
            send.active.set(Boolean.valueOf(!se), null);

            Port[] outputs = send.getOutputs();
            Port pre = send.source;
            // outputs[0] is read without a length check, so any send must have at least one
            // output.
            Port local = outputs[0];
            local.getChannel().set(Integer.valueOf(t0), null);
            local.getGroup().set(Integer.valueOf(tr), null);

            if (outputs.length > 1) {
                Port global = outputs[1];
                global.getChannel().set(Integer.valueOf(tr2), null);
                global.getGroup().set(Integer.valueOf(tr1), null);
            }

            pre.getChannel().set(Integer.valueOf(link3), null);
            pre.getGroup().set(Integer.valueOf(pan), null);
        }

        input.skip(10);
        int ribbon = input.readShort();

        input.skip(5);
        int trs1 = input.readByte() & 0xFF;
        int trs2 = input.readByte() & 0xFF;
        input.skip(11);
        int score = input.readByte() & 0xFF;
        int cratePan = input.readByte() & 0xFF;

        // When the channel has a preModel group it receives the enabled flag from cratePan, the
        // mode from score, the level from ribbon, and the cut level and mode from trs2 and trs1.
        DataGroup pre = uc.params
            .find(TypedKey.of("preModel", DataGroup.class));

        if (pre != null) {
            setBooleanFlag(pre.param(ParamIds.ENABLED), cratePan);
            setInteger(pre.param(ParamIds.MODE), score);
            writeValue(pre.param(ParamIds.LEVEL), ribbon);

            writeValue(pre.param(PreampIds.CUT_LEVEL), trs2);
            setInteger(pre.param(PreampIds.CUT_MODE), trs1);
        }

        input.skip(2);
        int gain = input.readShort();
        int tType = input.readByte() & 0xFF;
        boolean trig = input.readBoolean();
        TrimSection trm = uc.trim;

        if (trm != null) {
            if (trm.controls.length > 0) {
                Control depth = trm.controls[0];
                writeValue(depth.getLevel(), gain);
                setInteger(depth.getMode(), tType);
                depth.getActive()
                    .set(Boolean.valueOf(trig), null);
            }
        }

        // Jumps to offset 92 of the header, so any bytes between the trim fields and here are not
        // interpreted.
        input.seek(hdrLen + 92);

        int aTrim = input.readShort();
        int dTime = input.readShort();
        int sTime = input.readShort();
        int rTime2 = input.readShort();
        int outGain = input.readShort();

        // 28 / 2 skips 14 positions between the output gain and the sampler route fields.
        input.skip(28 / 2);

        int rMode = input.readShort();
        byte trsB0 = input.readByte();
        byte trsB1 = input.readByte();
        int wetGain = input.readShort();

        LFO lfoA = uc.getLfo();
        if (lfoA != null) {
            writeValue(lfoA.getAttack(), aTrim);
            writeValue(lfoA.getDecay(), dTime);
            writeValue(lfoA.getSustain(), sTime);
            writeValue(lfoA.getRelease(), rTime2);
            writeValue(lfoA.getOutput(), outGain);
            setBooleanFlag(lfoA.getActive(), wetGain);

            LfoSampler port = lfoA.getSampler();
            Control samplerPort = port.getRoute()
                .getControls()[0];

            writeValue(samplerPort.getLevel(), rMode);
            setInteger(samplerPort.getMode(), trsB0);
            setBooleanFlag(port.getRoute().getEnabled(), trsB1);

            // zero selects the channel's default source
            if (rgroup == 0) {
                width = uc.info.defaultSource;
            }

            // width is used as the sampler source unless rgroup is zero. For example, rgroup 0
            // with width 7 still yields uc.info.defaultSource.
            setInteger(port.getSource(), width);
        }

        // At offset 124 lie four stage blocks, each a short, a short and two bytes. Stages 0 and 3
        // receive all four values; stages 1 and 2 take only the first three.
        input.seek(hdrLen + 124);

        int hh = input.readShort();
        int sa = input.readShort();
        byte sr = input.readByte();
        byte t = input.readByte();

        int fv3 = input.readShort();
        int p30 = input.readShort();
        byte g23 = input.readByte();
        input.readByte();

        int ntt = input.readShort();
        int pkg = input.readShort();
        byte p = input.readByte();
        input.readByte();

        int v34 = input.readShort();
        int bph = input.readShort();
        byte pl = input.readByte();
        byte pStage = input.readByte();

        // 50 / 2 skips 25 positions to the short that sets the feedback active flag.
        input.skip(50 / 2);
        int cc = input.readShort();

        FeedbackHalo fbh = uc.feedback;
        if (fbh != null) {
            setBooleanFlag(fbh.getActive(), cc);

            Stage[] stages = fbh.getStages();

            readStageFull(stages[0],
                hh, sa, sr, t);

            readStage(stages[1],
                fv3, p30, g23);

            readStage(stages[2],
                ntt, pkg, p);

            readStageFull(stages[3],
                v34, bph, pl, pStage);
        }

        input.readByte();

        // At offset 176 lie 28 parameter shorts, a 9-position gap (72 / 8) and an active flag;
        // halo.getParams must hold at least 28 entries. Without a halo nothing is read, and the
        // seek to 244 still lands correctly.
        input.seek(hdrLen + 176);
        FeedbackHalo halo = uc.getFeedbackHalo();

        if (halo != null) {
            List bs = halo.getParams();

            for (int i = 0; i < 28; i ++) {
                int value = input.readShort();
                writeValue((Param) bs.get(i), value);
            }

            input.skip(72 / 8);
            setBooleanFlag(halo.getActive(), input.readShort());
        }

        // The dynamics block at offset 244 is read in full whether or not the channel has a spool
        // section, and several values below feed more than one parameter.
        input.seek(hdrLen + 244);

        int xOfs = input.readShort();
        int yOfs = input.readShort();
        int compressorBalance = input.readShort();
        int displaceTechno = input.readShort();
        int displaceY = input.readShort();
        int attackTime = input.readShort();
        int releaseTime = input.readShort();
        int cr = input.readShort();
        int splitMode = input.readShort();
        int x2OfsA = input.readShort();
        int y2OfsA = input.readShort();
        byte trsA0 = input.readByte();
        int trsA1 = input.readByte() & 0xFF;
        byte trsDep = input.readByte();
        byte tt0 = input.readByte();
        byte trsDetA = input.readByte();
        byte nDep = input.readByte();
        int yOfsA = input.readShort();

        input.skip(18);

        int gO = input.readShort();
        byte snsO = input.readByte();
        byte trhO = input.readByte();
        int trsDetB = input.readShort();
        int nDepB = input.readShort();
        byte trhODuck = input.readByte();
        byte spSns = input.readByte();
        int duckLevel = input.readShort();

        if (uc.getSpoolSection() != null) {
            SpoolStrip spr = (SpoolStrip) uc.spool;

            // The display mode is set first because DisplayModeField.modeOf reads it back below to
            // choose which curve parameters to write.
            setInteger(spr.getDisplayMode(), spSns);
            writeValue(spr.threshold, xOfs);
            writeValue(spr.ratio, yOfs);
            writeValue(spr.attack, compressorBalance);
            writeValue(spr.knee, trsA1);
            writeValue(spr.release, displaceTechno);
            setBooleanFlag(spr.autoRelease, yOfsA);
            writeValue(spr.gateThreshold, xOfs);
            writeValue(spr.getGateRelease(), displaceTechno);
            writeValue(spr.gateRange, yOfs);
            writeValue(spr.gateHold, displaceTechno);
            setBooleanFlag(spr.gateEnabled, compressorBalance);
            writeValue(spr.expanderRatio, yOfs);
            writeValue(spr.getExpanderRange(), yOfs);
            writeValue(spr.getExpanderAttack(), compressorBalance);
            writeValue(spr.makeupGain, cr);
            writeValue(spr.mix, releaseTime);
            writeValue(spr.lookahead, compressorBalance);
            writeValue(spr.getKeyLow(), trsDep);
            writeValue(spr.getKeyHigh(), tt0);
            setBooleanFlag(spr.keyListen, nDep);
            setBooleanFlag(spr.keyEnabled, trsDetA);

            int displayMode = DisplayModeField
                .modeOf(spr.getDisplayMode());

            // Mode 11 splits shorts into bytes: compressorBalance 0x0A05 yields curve start 5 and
            // curve end 10. Mode 10 writes xOfs to the limit instead, and any other mode writes
            // neither.
            if (displayMode == 11) {
                // packed low and high bytes
                writeValue(spr.getCurveStart(), compressorBalance & 0xFF);
                writeValue(spr.getCurveEnd(), compressorBalance >> 8);
                writeValue(spr.getCurveKnee(), xOfs);
                writeValue(spr.getCurveLow(), yOfs & 0xFF);
                writeValue(spr.getCurveHigh(), yOfs >> 8);
            } else if (displayMode == 10) {
                writeValue(spr.getLimit(), xOfs);
            }

            setBooleanFlag(spr.sidechainEnabled, duckLevel);
            writeValue(spr.outputGain, displaceY);
            writeValue(spr.getInputGain(), attackTime);
            writeValue(spr.getWidth(), x2OfsA);
            writeValue(spr.getDepth(), y2OfsA);
            writeValue(spr.getExpanderRange(), y2OfsA);
            setInteger(spr.getDetector(), splitMode);
            setBooleanFlag(spr.bypass, trsA0);
            setBooleanFlag(spr.autoMakeup, trsA0);
            setBooleanFlag(spr.filter.param(ParamIds.ENABLED), trhODuck);
            writeValue(spr.filter.param(ParamIds.Dynamics.Range.UPPER), nDepB);
            writeValue(spr.filter.param(ParamIds.Dynamics.Range.LOWER), trsDetB);

            SidechainRoute thd = spr.sidechain;
            Control thdControl = thd.getRoute()
                .getControls()[0];

            writeValue(thdControl.getLevel(), gO);
            setInteger(thdControl.getMode(), snsO);
            setBooleanFlag(thd.getRoute().getEnabled(), trhO);

            // As with the LFO source, a zero rlink replaces the sidechain source with the
            // channel's default source.
            if (rlink == 0) {
                rPan = uc.info.defaultSource;
            }

            setInteger(thd.getSource(), rPan);
        }

        // These tail fields follow directly after the dynamics block and are read for every
        // header.
        gain = input.readShort();
        boolean scroll = input.readBoolean();

        input.skip(9);

        // Two 32-bit values become the timing duration and delay, and are stored through
        // DisplayModeField only when the channel has timing.
        int arpeggioDuration = (int)
            (input.readInt() & 0xFFFFFFFFL);

        int d0 = (int)
            (input.readInt() & 0xFFFFFFFFL);

        int d1 = input.readShort();
        tr1 = input.readShort();
        byte arpeggio = input.readByte();
        input.skip(1);

        // tr1 is reused here and now holds the output trim rather than the send group read
        // earlier.
        writeValue(uc.header.param(ParamIds.Output.TRIM), tr1);

        // The busCfg group is looked up without a null check, so every channel passed here must
        // have one.
        setInteger(uc.params.find(TypedKey.of("busCfg", DataGroup.class)).param(ParamIds.Routing.TARGET),
            arpeggio);

        byte attached = input.readByte();
        input.skip(1);

        if (extras != null) {
            extras.attach(uc, attached != 0);
        }

        // In statusBits, bit 0 enables the trim, a cleared bit 1 sets nameField to true, and bit 2
        // sets the config entry's linked flag. Example: 5 has bits 0 and 2 set and bit 1 clear, so
        // all three become true.
        int statusBits = input.readShort();
        if (config != null) {
            // config.entries is indexed by uc.info.index, so it must hold an entry for every
            // channel index decoded here.
            setBooleanFlag(config.entries.get(
                uc.info
                    .index).linked, statusBits & 4);
        }

        if (uc.display != null) {
            uc.display.visible
                .set(Boolean.valueOf(scroll), null);

            writeValue(uc.display.level, gain);
        }

        uc.unit.nameField
            .set(Boolean.valueOf(!BitUtil.isSet(statusBits, 1)), null);

        if (uc.trim != null) {
            writeValue(uc.trim.level, d1);
            setBooleanFlag(uc.trim.enabled, statusBits & 1);
        }

        if (uc.timing != null) {
            DisplayModeField.store(arpeggioDuration, uc.timing.duration);
            DisplayModeField.store(d0, uc.timing.delay);
        }

        // Consumes the final short so that the next header begins right after it.
        input.readShort();
    }
}
