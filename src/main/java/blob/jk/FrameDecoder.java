/*
 * Decodes a binary frame, read through the reader field, into the model values of the routing
 * session held in scene, pushing each value with update and a null second argument. readChannel
 * walks one full channel record field by field and hands the EQ, dynamics, joint, sample and
 * effect blocks to helper readers in a fixed order. The readChannel* methods read those blocks on
 * their own. The block readers consume a record's bytes before checking whether the target control
 * exists, so a missing control drops its values without shifting the stream. reader must be
 * assigned before any read, and listIndex carries state across readSample calls.
 */
package blob.jk;

import blob.buffer.Context;
import blob.util.Strings;
import blob.callback.ParamUtils;
import blob.mixer20.ChannelStrip;
import blob.dw.BiasStage;
import blob.dw.ChannelPath;
import blob.dw.InputStage;
import blob.dw.JointAngle;
import blob.dw.ParamIds;
import blob.channel.ChannelEntry;
import blob.channel.ChannelUnit;
import blob.channel.Channel;
import blob.effect.BypassableControl;
import blob.effect.ParamControl;
import blob.layout.ChannelRange;
import blob.group.ChannelGroup;
import blob.model2.ValueModel;
import blob.ir.AuxIds;
import blob.ducker.DuckerRoute;
import blob.ir.EffectIds;
import blob.inserts.InsertSlot;
import blob.routing.RouteParamNode;
import blob.ir.LinkEmitter;
import blob.ir.Signature;
import blob.session.RoutingSession;
import blob.jk.WidgetBank.Widget;
import blob.channel6.PreampSection;
import blob.routing13.ChannelToggle;
import blob.tree4.ParameterNode;
import blob.taps.TapSlot;

import java.util.List;

public final class FrameDecoder {
    public final RoutingSession scene;
    /**
     * Left null by the constructor; every read and skip goes through it, so it must be set before
     * decoding starts.
     */
    public Context reader;
    public int payloadSize;
    /**
     * Next position in scene.channels for readSample; it only grows, so once it reaches the list
     * size further samples are read and dropped.
     */
    public int listIndex = 0;
    public byte version;
    public byte revision;
    public FrameDecoder(RoutingSession scene) {
        this.scene = scene;
    }

    /**
     * Linear search of scene.strips by info.id; the first match wins when ids repeat, and null
     * means no strip has the id.
     */
    public final Channel findActor(int targetId) {
        for (Channel actor : scene.strips) {
            if (actor.info.id == targetId) {
                return actor;
            }
        }
        return null;
    }

    /**
     * The channel at the given position of scene.strips, or null when the position is outside.
     */
    public final Channel channelAt(int index) {
        if (index < 0 || index >= scene.strips.length) {
            return null;
        }
        return scene.strips[index];
    }

    /**
     * One byte per strip of the section, masked with 255 so it lands in 0..255 (byte 0xC8 gives
     * 200.0, not -56), and each route is cast to DuckerRoute.
     */
    public final void applyPhase(ChannelRange phase, int remaining) {
        for (Channel actor : scene.getStripsForSection(phase)) {
            ((DuckerRoute) actor.route).level.update(Float.valueOf(reader.readByte() & 255), null);
        }
        // Assumes one byte per strip across phase.length, so the section spans remaining bytes;
        // for example remaining 8 and length 5 skips 3.
        reader.skip(remaining - phase.length);
    }

    /**
     * Reads 1 + 1 + 20 + 96 + 2 + 2 bytes. When widgetBank is null the whole record is skipped,
     * so the same number of bytes is consumed in that case.
     */
    public final void readWidgetState(int widgetType) {
        if (scene.widgetBank == null) {
            reader.skip(1 + 1 + 20 + 96 + 2 + 2);
            return;
        }
        // widgetType picks the slot directly as an index into widgetBank.slots.
        Widget widget = scene.widgetBank.slots[widgetType];
        // Leading byte of the record, read and discarded.
        reader.readByte();
        byte engine = reader.readByte();
        String name = Strings.fromBytes(reader.readBytes(20));
        // 24 four-byte values make the 96 of the skip size; each int is widened to float, so 300
        // becomes 300.0f.
        for (int i = 0; i < 24; i++) {
            float paramValue = reader.readInt();
            widget.params[i].update((Object)paramValue, (Object)null);
        }
        byte modA = reader.readByte();
        byte modB = reader.readByte();
        // The last two bytes, after modA and modB, complete the 2 + 2 tail of the record size.
        reader.skip(2);
        // The name and the three byte fields are applied only after the whole record has been
        // read.
        widget.name = name;
        widget.engine.update((Object) Integer.valueOf(engine), (Object) null);
        widget.modA.update((Object) Integer.valueOf(modA), (Object) null);
        widget.modB.update((Object) Integer.valueOf(modB), (Object) null);
    }

    // Copies a level's values onto a send; the on-flag is passed as 0 or 1.
    public static void applyLevel(RouteParamNode target, Track.Level key) {
        target.level.update(Float.valueOf(key.level), null);
        target.inverted.update(Boolean.valueOf(key.flagInverted), null);
        // onState and trim are optional on a send, while level and inverted are written without a
        // null check.
        if (target.onState != null) {
            target.onState.update(Integer.valueOf(key.flagOn ? 1 : 0), null);
        }
        if (target.trim != null) {
            target.trim.update(Float.valueOf(key.trim), null);
        }
    }


    public final void readGroupSettings(ChannelRange busGroup, int remaining) {
        for (int i = 0; i < busGroup.length; i++) {
            // The byte is signed, so 0xFF is stored as -1 in the bus VALUE property.
            byte busValue = reader.readByte();
            Channel channel = scene.strips[busGroup.start + i];
            // Channels without a busCfg child still consume their byte, which keeps the group
            // aligned.
            ParameterNode busCfg = channel.tree.findChild("busCfg");
            if (busCfg != null) {
                ValueModel config = busCfg.getProperty(ParamIds.Bus.VALUE);
                config.update((Object)Integer.valueOf(busValue), (Object)null);
            }
        }
        reader.skip(remaining - busGroup.length);
    }

    public final void readGroupLinks(ChannelRange flags, int remaining) {
        // The flags are read and the rest of the section skipped before the inputs check, so the
        // stream stays aligned when scene.inputs is null.
        boolean[] disable = new boolean[flags.length];
        for (int i = 0; i < disable.length; i++) {
            boolean isDisable = reader.readBoolean();
            disable[i] = isDisable;
        }
        reader.skip(remaining - flags.length);
        if (scene.inputs == null) {
            return;
        }
        ChannelToggle[] disables = scene.inputs.group(1).toggleList().toArray();
        for (int i = 0; i < flags.length; i++) {
            // Flag i goes to toggle flags.start + i of input group 1; with start 4, flag 0 sets
            // toggle 4.
            ChannelToggle inputToggle = disables[i + flags.start];
            inputToggle.enabled.update(Boolean.valueOf(disable[i]), (Object)null);
        }
    }

    /**
     * Reads a six-byte name for each channel of the group into its path label, then skips the
     * unused name slots up to the fixed slot count.
     */
    public final void readGroupNames(ChannelRange group, int slots) {
        for (int i = 0; i < group.length; i++) {
            String name = Strings.fromBytes(reader.readBytes(6));
            Channel channel = scene.strips[group.start + i];
            channel.path.label.update(name, (Object) null);
        }
        // Unused slots take six bytes each; with 8 slots and a group of 5, 18 bytes are skipped.
        reader.skip((slots - group.length) * 6);
    }

    /**
     * Reads sampleSize full channel records into strips from index actorSize, then monitorSize -
     * sampleSize padding records; a negative difference reads no padding.
     */
    public final void readGroup(int actorSize, int sampleSize, int monitorSize) {
        int padding = monitorSize - sampleSize;
        for (int i = 0; i < sampleSize; i++) {
            Channel actor = scene.strips[actorSize + i];
            readChannel(actor);
        }
        for (int i = 0; i < padding; i++) {
            // In a padding record only the sample block is decoded; the 152 bytes before it and 36
            // after are passed over.
            reader.skip(152);
            readSample();
            reader.skip(36);
        }
    }

    /**
     * Gain and both phantom flags are always consumed; they go to scene.channels[listIndex], which
     * then advances, and are dropped when the list is empty or used up.
     */
    private void readSample() {
        float gain = reader.readInt();
        boolean phantom = reader.readBoolean();
        boolean phantomEn = reader.readBoolean();
        if (scene.channels.size() == 0) {
            return;
        }
        if (listIndex < scene.channels.size()) {
            ChannelStrip next = scene.channels.get(listIndex++);
            next.gain.update(Float.valueOf(gain), (Object)null);
            next.phantom.update(Boolean.valueOf(phantom), (Object)null);
            next.getPhantomState().update(Boolean.valueOf(phantomEn), (Object)null);
        }
    }

    /**
     * The read order below is the record layout; values are held in locals and applied only after
     * the whole record, including the nested blocks, has been consumed.
     */
    public final void readChannel(Channel activeActor) {
        readHandPose(activeActor);
        readAttachment(activeActor);
        readLimb(activeActor);
        readVertices(activeActor);
        InputStage act = activeActor.input;
        ChannelPath path = activeActor.path;
        float gain = reader.readInt();
        boolean mute = reader.readBoolean();
        // Reserved byte after mute.
        reader.readByte();
        readJoint(activeActor);
        float pan = reader.readInt();
        float compression = reader.readInt();
        float tone = reader.readInt();
        boolean headphones = reader.readBoolean();
        boolean pfl = reader.readBoolean();
        boolean mono = reader.readBoolean();
        boolean manuel = reader.readBoolean();
        boolean dslient = reader.readBoolean();
        // One flag and one byte follow that are read and discarded.
        reader.readBoolean();
        reader.readByte();
        boolean mMode = reader.readBoolean();
        // nsData is later passed as the secondary assignment value; the int after it is discarded.
        int nsData = reader.readInt();
        reader.readInt();
        boolean afsParam = reader.readBoolean();
        reader.skip(3);
        // two bytes, low byte first, merged over a fixed mask
        int insertFlags = 0xffffe3e1 | (reader.readByte() & 0xff) | (reader.readByte() & 0xff) << 8;
        // The link is cast to LinkEmitter; a channel without one still consumes the flag and
        // insert bytes.
        LinkEmitter linkEmitter = (LinkEmitter) activeActor.link;
        if (linkEmitter != null) {
            linkEmitter.linked.update(Boolean.valueOf(afsParam), (Object) null);
            linkEmitter.insertValue.update(Integer.valueOf(insertFlags), (Object) null);
        }
        reader.skip(2);
        // This sample block also advances the shared listIndex, so channel records and padding
        // records fill scene.channels in stream order.
        readSample();
        String name6 = Strings.fromBytes(reader.readBytes(6));
        path.label.update(name6, (Object) null);
        reader.skip(4);
        int channelSlot = reader.readInt();
        readEffect(activeActor);
        byte b2nd = reader.readByte();
        reader.skip(8);
        // channelSlot resets the primary assignment and nsData the secondary, both through
        // ParamUtils.reset.
        if (activeActor.assignment != null) {
            ParamUtils.reset(channelSlot, activeActor.assignment.primary);
            ParamUtils.reset(nsData, activeActor.assignment.secondary);
        }
        ChannelStrip g24 = path.strip(ParamIds.Strip.MAIN);
        ChannelStrip gAux = path.strip(AuxIds.STRIP);
        if (g24 != null) {
            // The compression value feeds both this strip's gain and, further down, the input
            // stage level; pfl goes to the strip's phantom.
            g24.gain.update(Float.valueOf(compression), (Object) null);
            g24.phantom.update(Boolean.valueOf(pfl), (Object) null);
        }
        // The aux strip is used only as a gate for writing b2nd and mMode to the path values.
        if (gAux != null) {
            path.param(AuxIds.VALUE).update(Integer.valueOf(b2nd), (Object) null);
            path.find("dSnakeEn").update(Boolean.valueOf(mMode), (Object) null);
        }
        if (act != null) {
            // With no entries, the record's gain and mute are dropped.
            boolean configStrip = act.entries.length > 0;
            if (configStrip) {
                ChannelEntry firstStrip = act.entries[0];
                firstStrip.level().update(Float.valueOf(gain), (Object) null);
                firstStrip.switchState().update(Boolean.valueOf(mute), (Object) null);
            }
            ValueModel usb = path.find("usb");
            // The usb value gates both the headphones flag and the tone parameter of the input
            // stage.
            if (usb != null) {
                usb.update(Boolean.valueOf(headphones), null);
                act.param(PreampSection.TONE).update(Float.valueOf(tone), (Object)null);
            }
            act.mono.update(Boolean.valueOf(mono), (Object)null);
            if (act.level != null) {
                act.level.update(Float.valueOf(compression), (Object)null);
            }
        }
        if (activeActor.toggle != null) {
            boolean enabled = manuel;
            activeActor.toggle.update(Boolean.valueOf(enabled), (Object)null);
        }
        // Pan goes through setValue rather than update, unlike the other fields.
        activeActor.pan.setValue(pan);
        // The flag is inverted, so a true dslient byte leaves the channel inactive.
        activeActor.active.update(Boolean.valueOf(!dslient), (Object)null);
    }

    /**
     * The input block of a channel: its gain and mute, a reserved byte, then its high-pass filter,
     * laid out as in the whole channel record.
     */
    public final void readChannelInput(Channel channel) {
        // Same sequence as in readChannel: gain, mute, a reserved byte, then the joint block.
        float gain = reader.readInt();
        boolean mute = reader.readBoolean();
        reader.readByte();
        readJoint(channel);
        InputStage act = channel.input;
        if (act != null && act.entries.length > 0) {
            ChannelEntry firstStrip = act.entries[0];
            firstStrip.level().update(Float.valueOf(gain), (Object) null);
            firstStrip.switchState().update(Boolean.valueOf(mute), (Object) null);
        }
    }

    /**
     * The EQ block of a channel: its parametric EQ, then its graphic EQ, as the channel record
     * starts with them.
     */
    public final void readChannelEq(Channel channel) {
        readHandPose(channel);
        readVertices(channel);
    }

    /**
     * The dynamics block of a channel: its gate, then its compressor, in channel record order.
     */
    public final void readChannelDynamics(Channel channel) {
        readAttachment(channel);
        readLimb(channel);
    }

    /**
     * The sends block of a channel: one level record per tap of its processing chain, in tap order.
     */
    public final void readChannelSends(Channel channel) {
        // Each Track.Level consumes two ints and four bytes, and each tap is cast to
        // RouteParamNode before its send is written.
        for (TapSlot tap : channel.chain.taps) {
            applyLevel((RouteParamNode) tap, new Track.Level(reader));
        }
    }

    public final void readHandPose(Channel pose) {
        // Number of units read and written; units() must hold at least four entries.
        int xWord = 4;
        Vector3[] shoulderSpines = new Vector3[xWord];
        for (int i = 0; i < shoulderSpines.length; i++) {
            Vector3 shoulderSpine = new Vector3(reader);
            shoulderSpines[i] = shoulderSpine;
        }
        byte cSpineX = reader.readByte();
        byte wrist = reader.readByte();
        boolean autoBalance = reader.readBoolean();
        // Reserved byte after the switch flag.
        reader.readByte();
        BypassableControl balance = pose.peq;
        // Without a parametric EQ the three vectors and flags are consumed and dropped.
        if (balance == null) {
            return;
        }
        for (int i = 0; i < xWord; i++) {
            ChannelUnit joint = balance.units()[i];
            Vector3 comp = shoulderSpines[i];
            joint.xValue().update(Float.valueOf(comp.xComp), (Object) null);
            joint.yValue().update(Float.valueOf(comp.yComp), (Object) null);
            joint.zValue().update(Float.valueOf(comp.zComp), (Object) null);
        }
        // Only units 0 and 3 take a mode; the first byte goes to unit 0, the second to unit 3.
        balance.units()[0].mode().update(Integer.valueOf(cSpineX), (Object) null);
        balance.units()[3].mode().update(Integer.valueOf(wrist), (Object) null);
        balance.switchState().update(Boolean.valueOf(autoBalance), (Object) null);
    }

    public final void readAttachment(Channel attachment) {
        float wobble = reader.readInt();
        float width = reader.readInt();
        // Kept as an int and stored as a boolean by nonzero test, so 2 becomes true.
        int depth = reader.readInt();
        float motionA = reader.readInt();
        float motionB = reader.readInt();
        float motionC = reader.readInt();
        byte motionMode = reader.readByte();
        boolean bind = reader.readBoolean();
        Signature sig = (Signature) attachment.signature();
        if (sig == null) {
            return;
        }
        sig.wobble.update(Float.valueOf(wobble), (Object) null);
        sig.width.update(Float.valueOf(width), (Object) null);
        sig.param(ParamIds.Motion.DEPTH).update(Boolean.valueOf(depth != 0), (Object) null);
        sig.motionA().update(Float.valueOf(motionA), (Object) null);
        sig.motionB().update(Float.valueOf(motionB), (Object) null);
        sig.motionC().update(Float.valueOf(motionC), (Object) null);
        sig.motionMode.update(Integer.valueOf(motionMode), (Object) null);
        sig.switchState().update(Boolean.valueOf(bind), (Object) null);
    }

    public final void readVertices(Channel verts) {
        // 28 ints widened to float; the EQ's valueList must hold at least 28 entries.
        float[] weights = new float[28];
        for (int i = 0; i < weights.length; i++) {
            float weight = reader.readInt();
            weights[i] = weight;
        }
        // Six bytes between the weights and the flip flag are passed over, and a reserved byte
        // follows the flag.
        reader.skip(6);
        boolean flip = reader.readBoolean();
        reader.readByte();
        BypassableControl bypass = verts.geq;
        if (bypass == null) {
            return;
        }
        bypass.switchState().update(Boolean.valueOf(flip), (Object) null);
        List<ValueModel> vertices = bypass.valueList();
        for (int i = 0; i < weights.length; i++) {
            ValueModel vert = vertices.get(i);
            float weight = weights[i];
            // The float is autoboxed to Float here.
            vert.update(weight, null);
        }
    }

    public final void readLimb(Channel limb) {
        float biasA = reader.readInt();
        float biasB = reader.readInt();
        float biasC = reader.readInt();
        float biasD = reader.readInt();
        float biasE = reader.readInt();
        boolean active = reader.readBoolean();
        // Reserved byte after the active flag.
        reader.readByte();
        BiasStage shf = limb.biasStage();
        if (shf == null) {
            return;
        }
        shf.biasA.update(Float.valueOf(biasA), (Object) null);
        shf.biasB.update(Float.valueOf(biasB), (Object) null);
        shf.biasC.update(Float.valueOf(biasC), (Object) null);
        shf.biasD.update(Float.valueOf(biasD), (Object) null);
        shf.biasE.update(Float.valueOf(biasE), (Object) null);
        shf.switchState().update(Boolean.valueOf(active), (Object) null);
    }
    /**
     * Degree, a wrap flag and a reserved byte; shared by readChannel and readChannelInput.
     */
    private void readJoint(Channel joint) {
        float degree = reader.readInt();
        boolean wrapWidth = reader.readBoolean();
        reader.readByte();
        JointAngle angle = joint.angle;
        if (angle == null) {
            return;
        }
        angle.degree.update(Float.valueOf(degree), (Object) null);
        angle.wrap.update(Boolean.valueOf(wrapWidth), (Object) null);
    }
    /**
     * Five ints and five bytes, 25 bytes in all. inserts()[0] is cast to InsertSlot only when
     * the effect control exists.
     */
    private void readEffect(Channel effect) {
        float delay = reader.readInt();
        float depth = reader.readInt();
        float rate = reader.readInt();
        float drive = reader.readInt();
        float mix = reader.readInt();
        // Any nonzero byte counts as bypassed, as with the footswitch byte.
        boolean bypass = reader.readByte() != 0;
        byte route = reader.readByte();
        boolean footswitchBtn = reader.readByte() != 0;
        // Reserved byte before the chorus mode.
        reader.readByte();
        byte chorus = reader.readByte();
        ParamControl bl = effect.tree.control(ParamIds.EFFECT);
        if (bl != null) {
            InsertSlot modeParam = effect.inserts()[0];
            // The chorus byte becomes the mode of the first insert slot.
            modeParam.mode.update(Integer.valueOf(chorus), (Object) null);
            bl.getValue(EffectIds.FOOTSWITCH).update(Boolean.valueOf(footswitchBtn), (Object) null);
            bl.getDelay().update(Float.valueOf(delay), (Object) null);
            bl.getRate().update(Float.valueOf(rate), (Object) null);
            bl.getDepth().update(Float.valueOf(depth), (Object) null);
            bl.getDrive().update(Float.valueOf(drive), (Object) null);
            bl.getMix().update(Float.valueOf(mix), (Object) null);
            bl.getBypass().update(Boolean.valueOf(bypass), (Object) null);
            bl.getRoute().selection().update(Integer.valueOf(route), (Object) null);
        }
    }

    /**
     * Passes over the marker that starts a section: its count byte and three filler bytes.
     */
    public final void section(int index) {
        reader.skip(4);
    }

    // count byte followed by three filler bytes
    public final void fillPadding(int remain) {
        // Writes the four bytes that section passes over; the count is cast to byte, so 200 is
        // stored as -56, and each filler is 0xA5.
        reader.writeBytes(new byte[] {(byte) remain, (byte) -91, (byte) -91, (byte) -91});
    }

    /**
     * Pairs a block index with the channel range it targets; the private constructor limits
     * creation to FrameDecoder.
     */
    public static final class Slot {
        public final int index;
        public final ChannelRange target;
        private Slot(int index, ChannelRange target) {
            this.index = index;
            this.target = target;
        }
    }

    /**
     * A run of block indexes in a frame: its size, and the channel group it covers, or null where
     * the run only takes up index space.
     */
    public static final class Segment {
        public final int size;
        public final ChannelGroup group;

        public Segment(int size, ChannelGroup group) {
            this.size = size;
            this.group = group;
        }
    }
}
