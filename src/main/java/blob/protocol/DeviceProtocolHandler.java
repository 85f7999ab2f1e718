/*
 * Connects a device connection to a routing session and turns the device's incoming records and
 * messages into updates of the session's value models. onHeader stores the session, and
 * applySettings reads it to pick up the access keys and event tree, give the SessionSync that
 * session and a FrameDecoder, register with the connection and install two handler sets. So
 * onHeader must come before applySettings, and both must come before any message is handled.
 * Records go through handleRecord, which builds path keys and dispatches them through the
 * MessageRouter. Typed messages go through handleMessage, which switches on the message id. The
 * shared lookupKey and the decoder's reader are replaced for each message rather than created per
 * call.
 */
package blob.protocol;

import blob.keys.AccessKeys;
import blob.net.AddressEntry;
import blob.channel.Channel;
import blob.wu.Decoder;
import blob.connection.Connection;
import blob.config.ApplicationContext;
import blob.mixer20.ChannelController;
import blob.control.ControlModule;
import blob.control.DspKeys;
import blob.zi.AbstractController;
import blob.zi.Settings;
import blob.device.DeviceHandler;
import blob.equalizer.EqualizerModule;
import blob.events.EventTree;
import blob.jk.FrameDecoder;
import blob.jk.Track;
import blob.jk.TrackPool;
import blob.group.ChannelGroup;
import blob.buffer.Context;
import blob.keys.ParamKeys;
import blob.mixer9.MixerLayout;
import blob.scenes.SceneListMessage.Preset;
import blob.message.KeyValue;
import blob.message.Event;
import blob.message.HandlerSet;
import blob.message.Message;
import blob.mixer8.MixerModule;
import blob.model2.ValueModel;
import blob.console4.OscillatorModule;
import blob.node2.BoundNode;
import blob.node2.NodeGroup;
import blob.output.OutputHandler;
import blob.packets.AccessKeyMessage;
import blob.packets.BlockMessage;
import blob.packets.ChannelNameMessage;
import blob.packets.ChannelPresetListMessage;
import blob.packets.FrameMessage;
import blob.packets.FxPresetListMessage;
import blob.packets.LinkMessage;
import blob.packets.PresetListMessage;
import blob.packets.RecordMessage;
import blob.packets.SceneStateMessage;
import blob.packets.TopologyMessage;
import blob.params.OutputPatch;
import blob.dw.ParamIds;
import blob.dw.ChannelParams;
import blob.usbfile.FileListReply;
import blob.usbfile.StFileListReply;
import blob.usbfile.StPlayFileListReply;
import blob.usbfile.UsbStatus;
import blob.player.Player;
import blob.players.ClipPlayer;
import blob.players.PlaylistPlayer;
import blob.players.WaverecPlayer;
import blob.presets4.ChannelPresetManager;
import blob.presets4.FxPresetManager;
import blob.presets4.PresetManager;
import blob.presets4.PresetSlot;
import blob.presets4.SceneBank;
import blob.processing.ProcessingChain;
import blob.taps.TapSlot;
import blob.routing.DuckerRoute;
import blob.ir.LinkEmitter;
import blob.routing.RouteKeys;
import blob.routing.RouteParamNode;
import blob.scenes.SceneListMessage;
import blob.session.RoutingSession;
import blob.topology.TopologyModule;
import blob.node2.SignalNode;
import blob.util.BitUtil;
import blob.util.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine and settings fields used below come from AbstractController; here settings is the
 * Connection given to the constructor, and engine is set to a MessageRouter there.
 */
public final class DeviceProtocolHandler extends AbstractController<MessageRouter, Connection> implements DeviceHandler {
    /**
     * One instance is mutated and reused for every dispatch, so fields set by one call stay set
     * for the next; the chName case changes only key and value, so args still holds the last
     * record passed to handleRecord.
     */
    private final KeyValue lookupKey = new KeyValue();

    /**
     * Created once per connection; applySettings fills its session and decoder later, and it
     * serves both as the output handler and as the target of every refresh call.
     */
    private final SessionSync handler;
    /**
     * Null until applySettings runs, so getStats returns null and processEvent throws
     * NullPointerException before then.
     */
    private EventTree tree;
    /**
     * Filled from the session in applySettings and written by the access key message case.
     */
    private AccessKeys settings2;
    /**
     * Set only by onHeader; applySettings dereferences it, so a missing onHeader call ends in
     * NullPointerException there.
     */
    private RoutingSession device;

    /**
     * Only the parts that need no session are built here; everything tied to the session waits for
     * applySettings.
     */
    public DeviceProtocolHandler(Connection settings) {
        super(settings);

        engine = new MessageRouter();
        handler = new SessionSync(settings);
    }

    @Override
    public final ApplicationContext createOptions() {
        // Exposes the connection's conType under the key "quConType".
        return new ApplicationContext()
            .put("quConType", settings.conType);
    }

    @Override
    public final void onHeader(final ChannelController<?> controller) {
        // The cast assumes a RoutingSession; any other controller type throws ClassCastException.
        device = (RoutingSession) controller;
    }

    @Override
    public final void applySettings(final Settings context) {
        // The order of the following steps matters: the decoder is built on the same session the
        // SessionSync holds, so frame parsing and refreshes act on one shared model.
        settings2 = (AccessKeys) device.accessKeys;
        tree = device.getEventTree();

        final SessionSync encHandler = handler;
        final RoutingSession device1 = device;

        encHandler.session = device1;
        encHandler.decoder = new FrameDecoder(device1);

        // Registration and ownership are set before the handler sets are installed, so the
        // connection already knows this handler when those sets arrive.
        settings.register(this);
        settings.owner = this;

        // Handler sets 24 and 25 are fetched from the connection and installed one after the
        // other.
        settings.installHandlers(
            (HandlerSet) settings.handlers(24)
        );
        settings.installHandlers(
            (HandlerSet) settings.handlers(25)
        );

        // The superclass step runs only after tree, settings2, session and decoder are all in
        // place.
        super.applySettings(context);
    }

    @Override
    public final Decoder getStats() {
        // The event tree doubles as the Decoder returned here.
        return tree;
    }

    @Override
    public final OutputHandler getOutput() {
        return handler;
    }

    @Override
    public final void send(final byte[] bytes) {
        // Bytes go to the transport as given, with no framing added.
        settings.transport.write(bytes);
    }

    @Override
    public final AddressEntry getFilter() {
        // A new entry is built from the transport address on each call.
        return new AddressEntry(settings.transport.address());
    }

    /**
     * Tries up to three keys in turn and stops at the first dispatch that returns non-null. For
     * section "a", group 3, item "gain" and index 2, it tries "a/3/gain", then "a/3/gain/2", then
     * "a/3". Value and args are set once, so every attempt carries the same record.
     */
    @Override
    public final void handleRecord(final RecordMessage record) {
        lookupKey.value = record.payload;
        lookupKey.args = new Object[]{ record };
        lookupKey.key = record.section + "/" + record.group + "/" + record.item;

        if (engine.dispatch(lookupKey) != null) {
            return;
        }
        // Extends the previous key instead of rebuilding it, so the second key is always the first
        // key plus the index.
        lookupKey.key += "/" + record.index;

        if (engine.dispatch(lookupKey) != null) {
            return;
        }
        // Last fallback: the key drops both item and index.
        lookupKey.key = record.section + "/" + record.group;

        if (engine.dispatch(lookupKey) == null) {
            return;
        }
    }

    @Override
    public final void handleMessage(final Message msg1) {
        // Each case casts the message to the type that belongs to its id, so an id paired with
        // another type throws ClassCastException. Ids with no case reach default and are ignored.
        switch (((DataMessage) msg1).messageId()) {
            case 5: {
                final ChannelNameMessage msg = (ChannelNameMessage) msg1;

                // The key has the form "#chName/group/index", and the channel name travels as the
                // dispatch value.
                lookupKey.key = "#chName/" + msg.group + '/' + msg.index;
                lookupKey.value = msg.name;
                engine.dispatch(lookupKey);

                break;
            }
            case 17: {
                final SceneStateMessage msg = (SceneStateMessage) msg1;

                // Before a scene bank exists the state cannot be stored, but the view is still
                // refreshed.
                SceneBank bank = (SceneBank) handler.session.scenes;

                if (bank == null) {
                    handler.refresh();
                    return;
                }
                bank.current.update(Integer.valueOf(msg.current), null);
                bank.selected.update(Integer.valueOf(msg.selected), null);

                handler.refresh();

                break;
            }
            case 34: {
                final AccessKeyMessage msg = (AccessKeyMessage) msg1;

                // Only key slots 0, 1 and 4 of the message are used.
                settings2.adminKey = msg.key(0);
                settings2.guestKey = msg.key(1);
                settings2.quYouKey = msg.key(4);

                break;
            }
            case 11: {
                final FxPresetListMessage msg = (FxPresetListMessage) msg1;

                // Preset managers are looked up by class through session.lock; when the manager is
                // absent, the list is dropped.
                final FxPresetManager man = handler.session.lock.get(FxPresetManager.class);
                if (man != null) {
                    SessionSync.applyFxPresets(man, msg.entries);
                }
                break;
            }
            case 40: {
                final ChannelPresetListMessage msg = (ChannelPresetListMessage) msg1;

                final ChannelPresetManager man = handler.session.lock.get(ChannelPresetManager.class);
                if (man != null) {
                    SessionSync.applyChannelPresets(man, msg.entries);
                }
                break;
            }
            case 13: {
                final PresetListMessage msg = (PresetListMessage) msg1;

                final PresetManager man = handler.session.lock.get(PresetManager.class);
                if (man != null) {
                    SessionSync.applyPresets(man, msg.entries);
                }
                break;
            }
            case 23: {
                final TopologyMessage msg = (TopologyMessage) msg1;

                // At least six bytes are required because bytes 2 to 5 are read. For example, data
                // bytes 2 to 5 of 0x10, 0, 0, 0 give the value 16.
                if (handler.session.scenes != null && msg.data != null && msg.data.length >= 6) {
                    // The topology module is taken as the content of child 1 of the scene tree.
                    final TopologyModule topology = (TopologyModule) handler.session.scenes.getChild(1).getContent();
                    // little-endian int from bytes 2..5
                    final int value = (msg.data[5] & 0xff) << 24 | (msg.data[4] & 0xff) << 16 | (msg.data[3] & 0xff) << 8
                            | msg.data[2] & 0xff;
                    topology.value.update(Integer.valueOf(value), null);
                }
                break;
            }
            // Parses a full state frame in fixed order; each read advances one shared reader, so
            // adding or dropping a read shifts every field after it. An empty buffer skips parsing
            // but still refreshes.
            case 7: {
                final SessionSync encHandler = handler;
                final FrameMessage msg = (FrameMessage) msg1;

                final FrameDecoder dec = encHandler.decoder;
                final byte[] buf = msg.data;

                if (buf.length != 0) {
                    // A fresh reader and a reset list index keep any position from an earlier
                    // frame or block from leaking into this one.
                    dec.listIndex = 0;
                    dec.reader = new Context(buf);

                    // Header: 4 bytes skipped, a version byte, one byte ignored, a revision byte,
                    // then the payload size.
                    dec.reader.seek(4);
                    dec.version = dec.reader.readByte();
                    dec.reader.readByte();
                    dec.revision = dec.reader.readByte();
                    dec.payloadSize = dec.reader.readInt();

                    // Sections are entered in the order 1 to 8, then 10 and 11; the reads between
                    // the calls assume this order.
                    dec.section(1);

                    final MixerLayout layout = (MixerLayout) dec.scene.layout;

                    // Mixes and stereo mixes are read as one run starting at the mixes start. The
                    // main bus is read as a single channel. The third argument differs per group
                    // and is passed as it stands.
                    dec.readGroup(0, layout.inputs.length, 32);
                    dec.readGroup(layout.stereoInputs.start, layout.stereoInputs.length, 3);
                    dec.readGroup(layout.returns.start, layout.returns.length, 4);
                    dec.readGroup(layout.mixes.start, layout.mixes.length + layout.stereoMixes.length, 7);
                    dec.readChannel(dec.scene.strips[layout.main.start]);
                    dec.readGroup(layout.fxBuses.start, layout.fxBuses.length, 4);
                    dec.readGroup(layout.matrices.start, layout.matrices.length, 2);
                    // Fixed skips of 384 bytes here and 192 bytes below keep the reader aligned
                    // for the DCA group and section 2.
                    dec.reader.skip(384);
                    dec.readGroup(layout.dcas.start, layout.dcas.length, 4);
                    dec.reader.skip(192);
                    dec.section(2);

                    // Reads widget states 0 to 3; block 6 messages later update one of these by
                    // index through the same method.
                    for (int i = 0; i < 4; i++) {
                        dec.readWidgetState(i);
                    }
                    dec.section(3);

                    final FrameDecoder dec2 = dec;
                    // The track pool reads from the reader's current position and consumes the
                    // track data.
                    final TrackPool section = new TrackPool(dec2.reader);

                    for (final Channel channel : dec2.scene.strips) {
                        // A strip whose trackIndex is past the end of the pool, or whose track is
                        // null, keeps its current values.
                        final int index = channel.info.trackIndex;

                        final Track track = index >= section.tracks.length ? null : section.tracks[index];

                        if (track == null) {
                            continue;
                        }

                        final ProcessingChain chain = channel.chain;

                        if (chain.trim != null) {
                            channel.chain.trim.update(Float.valueOf(track.direct.trim), null);
                        }

                        // The group kind picks the level array: 2 for mixes, 4 for FX, 5 for
                        // matrices and 7 for groups. Other kinds hit the continue, which moves to
                        // the next tap in the for loop, because continue inside a switch applies
                        // to the enclosing loop.
                        for (final TapSlot tapSlot : chain.taps) {
                            final ChannelGroup ch = layout.groupOf(tapSlot.targetId);
                            final Track.Level[] levels;

                            switch (ch.kind) {
                                case 2:
                                    levels = track.mixLevels;
                                    break;

                                case 4:
                                    levels = track.fxLevels;
                                    break;

                                case 5:
                                    levels = track.matrixLevels;
                                    break;

                                case 7:
                                    levels = track.groupLevels;
                                    break;

                                default:
                                    continue;
                            }
                            // The array index is relative to the parent group's start when there
                            // is one, otherwise to the group's own start. For example, targetId 10
                            // in a group starting at 8 with no parent reads levels[2].
                            FrameDecoder.applyLevel((RouteParamNode) tapSlot, levels[tapSlot.targetId - (ch.parent != null ? ch.parent.start : ch.start)]);
                        }
                    }
                    dec.section(4);
                    dec.section(5);

                    // The mute byte is read only when mute groups exist, so how many bytes are
                    // consumed depends on the scene's mute group count.
                    if (dec.scene.muteGroups.length > 0) {
                        final byte ids = dec.reader.readByte();

                        for (int i = 0; i < dec.scene.muteGroups.length; i++) {
                            dec.scene.muteGroups[i].mute.update(BitUtil.isSet(ids, i), null);
                        }
                    }
                    dec.section(6);

                    final OscillatorModule dsc2 = dec.scene.lock.get(OscillatorModule.class);
                    // When the module is absent, none of these bytes are consumed here. Layout: a
                    // bool, 1 pad byte, three bools, 1 pad byte, then two ints. The int held in
                    // mode goes to gain, and the one in pan goes to pan.
                    if (dsc2 != null) {
                        final FrameDecoder dec3 = dec;
                        final boolean b1 = dec3.reader.readBool();
                        dec3.reader.skip(1);
                        final boolean b2 = dec3.reader.readBool();
                        final boolean b3 = dec3.reader.readBool();
                        final boolean b4 = dec3.reader.readBool();
                        dec3.reader.skip(1);
                        final int mode = dec3.reader.readInt();
                        final int pan = dec3.reader.readInt();

                        final OscillatorModule mod = dsc2;

                        mod.enabled.update(b1, null);
                        mod.solo.update(b2, null);
                        mod.invert.update(b3, null);
                        mod.mute.update(b4, null);
                        mod.gain.update((float) mode, null);
                        mod.pan.update((float) pan, null);
                    }
                    dec.section(7);

                    final EqualizerModule dsc3 = dec.scene.connection.get(DspKeys.Eq.MODULE);
                    // Only slot 0 is used. The read order differs from the declaration order: the
                    // first int goes to pdl and the second to bpr, then one bool per dest child,
                    // padding, then pdr and bpl.
                    if (dsc3 != null) {
                        final FrameDecoder dec3 = dec;
                        final EqualizerModule.XoverSlot slot = dsc3.getSlots()[0];

                        final ValueModel pdl = slot.at("eq").param(ParamIds.PDL);
                        final ValueModel pdr = slot.at("eq").param(ParamIds.PDR);
                        final ValueModel bpl = slot.at("preamp").param(ParamIds.BPL);
                        final ValueModel bpr = slot.at("preamp").param(ParamIds.BPR);
                        pdl.update((float) dec3.reader.readInt(), null);
                        bpr.update((float) dec3.reader.readInt(), null);
                        final List<SignalNode> outGains = slot.at("dest").children();
                        // The dest bools fill a block of 14 bytes. For example, 10 dest children
                        // means 10 bools read, then 4 bytes skipped, then 2 more skipped.
                        final int destCount = 14 - outGains.size();
                        for (final SignalNode outGain : outGains) {
                            outGain.nodeValue().update(dec3.reader.readBool(), null);
                        }
                        dec3.reader.skip(destCount);
                        dec3.reader.skip(2);
                        pdr.update(dec3.reader.readBool(), null);
                        bpl.update(dec3.reader.readBool(), null);
                    }
                    dec.section(8);

                    final FrameDecoder dec4 = dec;

                    final OscillatorModule osc4 = dec4.scene.lock.get(OscillatorModule.class);
                    if (osc4 != null) {
                        // Layout: waveform byte, 1 ignored byte, level int, volume int, one bool
                        // per band switch padded to 14, 2 pad bytes, then noiseOn. For example, 8
                        // band switches leave 6 padding bytes.
                        osc4.waveform.update((int) dec4.reader.readByte(), null);
                        dec4.reader.readByte();
                        osc4.level.update((float) dec4.reader.readInt(), null);
                        osc4.volume.update((float) dec4.reader.readInt(), null);
                        final int destCount = 14 - osc4.bandSwitches.length;

                        for (int i = 0; i < osc4.bandSwitches.length; i++) {
                            osc4.bandSwitches[i].update(dec4.reader.readBool(), null);
                        }
                        dec4.reader.skip(destCount);
                        dec4.reader.skip(2);
                        osc4.noiseOn.update(dec4.reader.readBool(), null);
                    }
                    dec.section(10);

                    // The routing module reads sources, per-group links and settings, a start byte
                    // per node of group 2, and the output mode, all in this fixed order.
                    final MixerModule dsc4 = dec.scene.connection.get(RoutingSession.ROUTING_KEY);
                    if (dsc4 != null) {
                        final FrameDecoder dec5 = dec;
                        // Masking with 0xff turns each signed byte into 0 to 255, so a raw byte of
                        // -1 is stored as 255.
                        dsc4.primarySource.update(dec5.reader.readByte() & 0xff, null);
                        dsc4.secondarySource.update(dec5.reader.readByte() & 0xff, null);
                        dec5.reader.skip(4);
                        dsc4.auxSource.update(dec5.reader.readByte() & 0xff, null);
                        dsc4.auxToMain.update(dec5.reader.readBool(), null);
                        dsc4.auxToMix.update(dec5.reader.readBool(), null);
                        dec5.reader.skip(2);
                        dsc4.auxLevel.update(dec5.reader.readByte() & 0xff, null);
                        dec5.reader.skip(1);

                        dec5.readGroupLinks(layout.mixes, 4);
                        dec5.readGroupLinks(layout.stereoMixes, 3);
                        dec5.reader.skip(13);
                        dec5.readGroupSettings(layout.stereoMixes, 3);
                        dec5.readGroupSettings(layout.main, 1);
                        dec5.readGroupSettings(layout.fxBuses, 4);
                        dec5.readGroupSettings(layout.matrices, 2);
                        dec5.reader.skip(2);

                        final NodeGroup g = dsc4.nodes.group(2);

                        for (int i = 0; i < g.nodes.size(); i++) {
                            ((BoundNode) g.nodes.get(i)).start().update(dec5.reader.readByte() & 0xff, null);
                        }
                        // The start bytes fill a block of 64. For example, 20 nodes in group 2
                        // means 20 bytes read and 44 skipped.
                        dec5.reader.skip(64 - g.nodes.size());
                        dsc4.outputMode.update((int) dec5.reader.readByte(), null);
                    }
                    dec.section(11);

                    final FrameDecoder dec5 = dec;
                    // Section 11 opens with a 2400-byte skip. The name blocks that follow use the
                    // same group order and counts as the level reads in section 1.
                    dec5.reader.skip(2400);
                    dec5.readGroupNames(layout.inputs, 32);
                    dec5.readGroupNames(layout.stereoInputs, 3);
                    dec5.readGroupNames(layout.returns, 4);
                    dec5.readGroupNames(layout.mixes, 4);
                    dec5.readGroupNames(layout.stereoMixes, 3);
                    dec5.readGroupNames(layout.main, 1);
                    dec5.readGroupNames(layout.fxBuses, 4);
                    dec5.readGroupNames(layout.matrices, 2);
                    dec5.reader.skip(2);
                    dec5.readGroupNames(layout.dcas, 4);
                    dec5.reader.skip(2);
                    dec5.reader.readByte();
                    dec5.reader.readInt();

                    // All 20 priority bytes are read even without a routing module, so the reader
                    // stays aligned. Node i of group 1 gets priorities[i], so a group 1 with more
                    // than 20 nodes would throw ArrayIndexOutOfBoundsException.
                    final int[] priorities = new int[20];

                    for (int i = 0; i < priorities.length; i++) {
                        priorities[i] = dec5.reader.readByte() & 0xff;
                    }

                    final MixerModule dsc5 = dec5.scene.connection.get(RoutingSession.ROUTING_KEY);
                    if (dsc5 != null) {
                        final NodeGroup g = dsc5.nodes.group(1);

                        for (int i = 0; i < g.nodes.size(); i++) {
                            ((BoundNode) g.nodes.get(i)).start().update(priorities[i], null);
                        }
                    }
                    dec5.reader.skip(40);

                    dec.reader.skip(4);

                    // Four FX channels are read from fxChannels.start on. Each has a level int, an
                    // inverted flag (a true byte means inactive), 1 ignored byte, a 6-byte name
                    // and 4 pad bytes.
                    for (int i = 0; i < 4; i++) {
                        final Channel controller2 = dec.scene.strips[layout.fxChannels.start + i];
                        controller2.chain.level.update((float) dec.reader.readInt(), null);
                        controller2.chain.active.update(!dec.reader.readBool(), null);
                        dec.reader.readByte();
                        controller2.params.name.update(Strings.decode(dec.reader.readBytes(6)), null);
                        dec.reader.skip(4);
                    }
                    dec.reader.skip(168);

                    // Four 6-byte labels are read, each followed by 3 pad bytes. Only the first
                    // min(mute group count, 4) are applied; with 2 mute groups, labels 0 and 1 are
                    // used and the rest are dropped.
                    final String[] types = new String[4];

                    for (int i = 0; i < types.length; i++) {
                        types[i] = Strings.decode(dec.reader.readBytes(6));
                        dec.reader.skip(3);
                    }
                    final int count = Math.min(dec.scene.muteGroups.length, types.length);

                    for (int i = 0; i < count; i++) {
                        dec.scene.muteGroups[i].label.update(types[i], null);
                    }
                    dec.reader.skip(36);
                    // Tests the value-2 bit of the byte: 0x03 gives true, 0x01 gives false.
                    final boolean solo = (dec.reader.readByte() & 2) != 0;

                    final EqualizerModule eq = dec.scene.connection.get(DspKeys.Eq.MODULE);
                    if (eq != null) {
                        final ValueModel base = eq.getSlots()[0].param(DspKeys.Eq.Switch.KEY);
                        base.update(solo, null);
                    }
                    dec.reader.skip(456);
                    // Bit k of this byte enables the ducker of the k-th FX bus strip, since
                    // current goes 1, 2, 4, 8. For example, flags 0x05 enable strips 0 and 2. Each
                    // of these strips' chains must be a DuckerRoute for the cast to succeed.
                    final int flags = dec.reader.readByte() & 0xff;

                    int current = 1;

                    for (final Channel controller2 : dec.scene.getStripsForSection(layout.fxBuses)) {
                        final DuckerRoute duckRoute = (DuckerRoute) controller2.chain;
                        duckRoute.enabled.update((flags & current) != 0, null);
                        current <<= 1;
                    }
                }
                // Refreshes after every frame message, including an empty one.
                encHandler.refresh();

                break;
            }
            case 9: {
                final BlockMessage msg = (BlockMessage) msg1;

                // Block 6 updates one widget state at msg.index and returns early. Every other
                // block replaces the decoder's reader with its own payload.
                if (6 == msg.block) {
                    final FrameDecoder dec = handler.decoder;
                    dec.reader = new Context(msg.payload);
                    dec.readWidgetState(msg.index);
                    return;
                }
                final FrameDecoder dec = handler.decoder;

                switch (msg.block) {
                    case 0: {
                        dec.reader = new Context(msg.payload);
                        // Subtracting 3, 32 and 4 maps block indices below 39 to a negative
                        // offset, and those are ignored. The segments are walked in order, and
                        // each segment the offset passes reduces it by that segment's size.
                        int offset = msg.index - 3 - 32 - 4;

                        if (offset >= 0) {
                            final MixerLayout layout = (MixerLayout) dec.scene.layout;
                            final List<FrameDecoder.Segment> segments = new ArrayList<>();
                            segments.add(new FrameDecoder.Segment(7, layout.mixes));
                            segments.add(new FrameDecoder.Segment(1, layout.main));
                            segments.add(new FrameDecoder.Segment(4, layout.fxBuses));
                            segments.add(new FrameDecoder.Segment(2, layout.matrices));
                            // This segment has no group, so an offset that lands in it, or past
                            // the last segment, leaves group null and nothing is applied.
                            segments.add(new FrameDecoder.Segment(2, null));
                            segments.add(new FrameDecoder.Segment(4, layout.dcas));

                            // find the group the block index falls into
                            ChannelGroup group = null;
                            int target = 0;

                            // For example, with segment sizes 7 then 1, offset 8 passes the first
                            // segment (8 becomes 1) and the second (1 becomes 0), then lands at
                            // index 0 of the third segment. There target becomes that group's
                            // start.
                            for (final FrameDecoder.Segment segment : segments) {
                                if (offset >= segment.size) {
                                    offset -= segment.size;
                                    continue;
                                }
                                if (segment.group != null) {
                                    group = segment.group;
                                    target = offset + segment.group.start;
                                }
                                break;
                            }
                            if (group != null) {
                                // One Level is read per strip in strip order, whether or not it is
                                // applied, so the payload must hold one level for every strip.
                                // Kind 6 sets the strip's own level and trim; any other kind goes
                                // to the first tap whose targetId equals target.
                                for (final Channel channel : dec.scene.strips) {
                                    final Track.Level level = new Track.Level(dec.reader);
                                    final ProcessingChain chain = channel.chain;

                                    if (group.kind == 6) {
                                        channel.chain.level.update(Float.valueOf(level.level), null);
                                        if (channel.chain.trim != null) {
                                            channel.chain.trim.update(Float.valueOf(level.trim), null);
                                        }
                                    } else {
                                        final TapSlot[] taps = chain.taps;

                                        if (taps.length != 0) {
                                            for (int i = 0; i < taps.length; i++) {
                                                if (taps[i].targetId == target) {
                                                    FrameDecoder.applyLevel((RouteParamNode) taps[i], level);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    }
                    case 1: {
                        dec.reader = new Context(msg.payload);
                        // Blocks 1 to 5 each decode a single channel at msg.index; if channelAt
                        // gives null, the payload is ignored.
                        final Channel channel = dec.channelAt(msg.index);
                        if (channel != null) {
                            dec.readChannelInput(channel);
                        }
                        return;
                    }
                    case 2: {
                        dec.reader = new Context(msg.payload);
                        final Channel channel = dec.channelAt(msg.index);
                        if (channel != null) {
                            dec.readChannelEq(channel);
                        }
                        return;
                    }
                    case 3: {
                        dec.reader = new Context(msg.payload);
                        final Channel channel = dec.channelAt(msg.index);
                        if (channel != null) {
                            dec.readChannelDynamics(channel);
                        }
                        return;
                    }
                    case 4: {
                        dec.reader = new Context(msg.payload);
                        final Channel channel = dec.channelAt(msg.index);
                        if (channel != null) {
                            dec.readChannelSends(channel);
                        }
                        return;
                    }
                    case 5: {
                        dec.reader = new Context(msg.payload);
                        final Channel channel = dec.channelAt(msg.index);
                        if (channel != null) {
                            dec.readChannel(channel);
                        }
                        return;
                    }
                    case 8: {
                        dec.reader = new Context(msg.payload);
                        final Channel channel = dec.channelAt(msg.index);
                        if (channel != null) {
                            // Read order is fixed: three ints, then six bools. The variable names
                            // follow that order, while the updates below apply them in a different
                            // order.
                            final float outLevel = dec.reader.readInt();
                            final float usbGain = dec.reader.readInt();
                            final float snakeLevel = dec.reader.readInt();
                            final boolean snakeActive = dec.reader.readBool();
                            final boolean outEnabled = dec.reader.readBool();
                            final boolean snakeEnabled = dec.reader.readBool();
                            final boolean usbEnabled = dec.reader.readBool();
                            final boolean snakeOn = dec.reader.readBool();
                            final boolean patchEnabled = dec.reader.readBool();

                            final ChannelParams params = channel.params;
                            // The output and snake modules are optional. USB gain is applied only
                            // when a "usb" parameter exists, but patch enabled is applied whenever
                            // the channel has a patch.
                            final ControlModule out = params.module(ParamIds.Output.KEY);
                            final ControlModule snake = params.module(RouteKeys.SNAKE);

                            if (out != null) {
                                out.level.update(Float.valueOf(outLevel), null);
                                out.enabled.update(Boolean.valueOf(outEnabled), null);
                            }
                            if (snake != null) {
                                params.find("dSnakeEn").update(Boolean.valueOf(snakeOn), null);
                                snake.level.update(Float.valueOf(snakeLevel), null);
                                snake.enabled.update(Boolean.valueOf(snakeEnabled), null);
                                snake.activeValue().update(Boolean.valueOf(snakeActive), null);
                            }
                            final OutputPatch patch = channel.patch;
                            if (patch != null) {
                                final ValueModel usb = params.find("usb");
                                if (usb != null) {
                                    usb.update(Boolean.valueOf(usbEnabled), null);
                                    patch.param(ParamKeys.GAIN).update(Float.valueOf(usbGain), null);
                                }
                                patch.enabled.update(Boolean.valueOf(patchEnabled), null);
                            }
                        }
                        return;
                    }
                    default:
                        break;
                }
                break;
            }
            case 45: {
                final SessionSync encHandler = handler;
                final LinkMessage msg = (LinkMessage) msg1;

                final Channel[] channels = encHandler.session.strips;

                // A channel index outside the strip array is ignored rather than thrown on.
                if (msg.channel < 0 || msg.channel >= channels.length) {
                    break;
                }
                final Channel controller2 = channels[msg.channel];

                // Only strips with a link are updated; that link must be a LinkEmitter for the
                // cast to succeed.
                if (controller2.link != null) {
                    final LinkEmitter dsc6 = (LinkEmitter) controller2.link;
                    dsc6.linked.update(Boolean.valueOf(msg.enabled), null);
                    dsc6.insertValue.update(Integer.valueOf(msg.value), null);
                }
                break;
            }
            case 15: {
                final SessionSync encHandler = handler;
                final SceneListMessage msg = (SceneListMessage) msg1;

                final SceneBank dsc1 = (SceneBank) encHandler.session.scenes;
                if (dsc1 != null) {
                    // Entries whose index falls outside the slot list are skipped. The slot itself
                    // is passed as the second argument of its name update, unlike the null passed
                    // elsewhere.
                    for (int i = 0; i < msg.entries.size(); i++) {
                        final Preset header = msg.entries.get(i);

                        if ((header.index >= 0) && (header.index < dsc1.slots.size())) {
                            final PresetSlot slot = dsc1.slots.get(header.index);
                            slot.flags = header.flags;
                            slot.index = header.index;
                            slot.name.update(header.name, slot);
                        }
                    }
                }
                encHandler.refresh();

                break;
            }
            case 32: {
                final SessionSync encHandler = handler;
                final UsbStatus msg = (UsbStatus) msg1;

                // An empty player array skips the update. A non-empty one is read by fixed
                // position: 0 is the playlist player, 1 the clip player and 2 the wave recorder.
                // Only the low eight bits of each status field are stored.
                final Player[] players = encHandler.session.meters;

                if (players.length != 0) {
                    final PlaylistPlayer usb = (PlaylistPlayer) players[0];
                    final ClipPlayer cards = (ClipPlayer) players[1];
                    final WaverecPlayer waveRec = (WaverecPlayer) players[2];
                    usb.state.update(msg.global & 0xFF, null);
                    usb.position.update(msg.mt & 0xFF, null);
                    cards.state.update(msg.st & 0xFF, null);
                    waveRec.state.update(msg.stRecord & 0xFF, null);
                }
                break;
            }
            case 42: {
                final SessionSync encHandler = handler;
                final FileListReply msg = (FileListReply) msg1;

                // The file list replies below use the same fixed player positions as the status
                // case.
                final Player[] players = encHandler.session.meters;

                if (players.length != 0) {
                    final WaverecPlayer waveRec = (WaverecPlayer) players[2];
                    SessionSync.applyWaveFiles(waveRec, msg.files);
                }
                break;
            }
            case 39: {
                final SessionSync encHandler = handler;
                final StFileListReply msg = (StFileListReply) msg1;

                final Player[] players = encHandler.session.meters;

                if (players.length != 0) {
                    final ClipPlayer cards = (ClipPlayer) players[1];
                    SessionSync.applyClipFiles(cards, msg.files);
                }
                break;
            }
            case 44: {
                final SessionSync encHandler = handler;
                final StPlayFileListReply msg = (StPlayFileListReply) msg1;

                final Player[] players = encHandler.session.meters;

                if (players.length != 0) {
                    final PlaylistPlayer usb = (PlaylistPlayer) players[0];
                    SessionSync.applyPlaylistFiles(usb, msg.files);
                }
                break;
            }
            default:
                // Unknown message ids are ignored.
                return;
        }
    }

    /**
     * An ArrayIndexOutOfBoundsException from the tree is printed and does not reach the caller;
     * any other exception still propagates.
     */
    @Override
    public final void processEvent(final Event e) {
        try {
            tree.handle(e);
        } catch (ArrayIndexOutOfBoundsException exc) {
            exc.printStackTrace();
        }
    }
}
