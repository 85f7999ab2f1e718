/*
 * Connects one SignalRouter to a range of strips in the stage engine, reading and writing the
 * processor at slotIndex on each strip. Incoming data reaches parse, which reads one unsigned byte
 * and one int per strip and stores them in that processor's start and end models. Outgoing, a
 * RouterListener on each strip's end model calls sendAll, which encodes every ready strip through
 * the host's codec into one buffer and sends it. When size is zero or less, no processor, buffer
 * or listener is created. ExtendedRouter covers the model's inputs, mixes and returns instead of
 * one range.
 */
package blob.routing6;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.mixer20.ChannelController;
import blob.processing.Processor;
import blob.bits.BitReader;
import blob.ez.AbstractStageEngine;
import blob.mapper.ChannelMapper;
import blob.device.DeviceInfo;
import blob.channel.Channel;
import blob.node2.Range;
import blob.handler2.HandlerRegistry;

import java.util.List;

public class Router
        implements SignalRouter.ParseListener, SignalRouter.OutputListener {
    final Channel range;
    /**
     * Strips are indexed by absolute position, so range.start and each group's start are used
     * directly as indices into slots.strips.
     */
    final ChannelController<? extends DeviceInfo> slots;
    final SignalRoutingBase host;
    protected final SignalRouter processor;
    /**
     * Index into each channel's processor array; parse writes this slot and sendAll reads it.
     */
    private final int slotIndex;

    public Router(
            Channel range,
            int index,
            ChannelMapper factory,
            int size,
            HandlerRegistry dataRegistry,
            AbstractStageEngine stageEngine,
            SignalRoutingBase routingBase
    ) {
        this(range, index, factory, size, dataRegistry, stageEngine, routingBase, range.length);
    }

    protected Router(
            Channel range,
            int index,
            ChannelMapper factory,
            int size,
            HandlerRegistry dataRegistry,
            AbstractStageEngine stageEngine,
            SignalRoutingBase routingBase,
            int slotCount
    ) {
        this.slotIndex = index;
        this.slots = stageEngine;
        this.range = range;
        this.host = routingBase;
        // With no size, processor stays null and the listener loop below is never reached, so
        // nothing triggers sendAll.
        if (size <= 0) {
            processor = null;
        } else {
            // Capacity is one codec entry per slot, so 20 slots with a 5-unit codec give 100.
            DataBuffer buffer = new DataBuffer(
                    dataRegistry,
                    factory.allocate(size),
                    slotCount * routingBase.createBuilder().getSize()
            );
            dataRegistry.onRemoved(buffer);
            processor = new SignalRouter(
                    buffer,
                    0,
                    this,
                    this,
                    true
            );
            // Each strip's processor end model gets a RouterListener, so a change on any one strip
            // resends the whole range.
            List<blob.channel.Channel> outputs =
                    stageEngine.getChannels(range);
            for (blob.channel.Channel entry : outputs) {
                Processor p = entry.getProcessors()[index];
                p.range.end().addListener(new RouterListener(entry, p));
            }
        }
    }

    @Override
    public void parse(SignalRouter processor, byte[] data) {
        BitReader reader = new BitReader(data);
        // Entries are read strip by strip from range.start: an unsigned byte for the start model,
        // then an int for the end model.
        for (int i = range.start, l = i + range.length; i < l; i++) {
            setSlotValues(
                    reader.readByte() & 0xFF,
                    reader.readInt(),
                    slots.strips[i]
            );
        }
    }

    /**
     * The channel argument is not used; the entry is encoded by the host's codec from the range's
     * start and end models.
     */
    @Override
    public final void write(BitReader reader, Range range,
                                  blob.channel.Channel channel) {
        host.createBuilder().writeEntry(reader, range);
    }

    /**
     * Both updates pass null as the second argument, the same value that makes RouterListener
     * return without resending.
     */
    final void setSlotValues(int level, int value, blob.channel.Channel channel) {
        Processor slot = slotOf(channel);
        // Strips with no processor at slotIndex are skipped and their entry is dropped.
        if (slot == null) return;
        Range range = slot.range;
        ValueModel m1 = range.start();
        ValueModel m2 = range.end();
        m1.update(level, null);
        m2.update(value, null);
    }

    private Processor slotOf(blob.channel.Channel channel) {
        return channel.getProcessors()[slotIndex];
    }

    protected void sendAll() {
        BitReader reader = processor.newBuffer();
        for (int i = range.start, l = i + range.length; i < l; i++) {
            sendSlot(slots.strips[i], reader);
        }
        processor.send(reader);
    }

    /**
     * Strips that are not ready write nothing; the others write their entry once and, in the cases
     * below, a second entry.
     */
    protected final void sendSlot(blob.channel.Channel entry, BitReader buffer) {
        if (!entry.isReady()) return;
        Processor slot = slotOf(entry);
        Range range = slot.range;
        host.createBuilder().writeEntry(buffer, range);
        // Stereo ranges and disabled strips stop after the first entry.
        if (this.range.stereo) return;
        if (!entry.settings.enabled) return;
        // If the start value equals the configured entry size, the entry is repeated unchanged.
        // Otherwise the end value is bumped by one, so start 3, end 7 writes (3,7) then (3,8).
        if (range.start().getValue() == host.config.getEntrySize()) {
            host.createBuilder().writeEntry(buffer, range);
            return;
        }
        host.createBuilder().writeRaw(
                buffer,
                range.start().getValue(),
                (range.end().getValue() + 1)
        );
    }

    /**
     * Spans the model's inputs, mixes and returns at processor slot 0 rather than one contiguous
     * range.
     */
    public static final class ExtendedRouter extends Router {

        public ExtendedRouter(
                Channel range,
                ChannelMapper factory,
                int size,
                HandlerRegistry dataRegistry,
                AbstractStageEngine engine,
                SignalRoutingBase host
        ) {
            // Slot count is mixes plus twice inputs plus twice returns, so 8 mixes, 16 inputs and
            // 4 returns give 8 + 32 + 8 = 48.
            super(
                    range,
                    0,
                    factory,
                    size,
                    dataRegistry,
                    engine,
                    host,
                    engine.model.mixes.length +
                            (engine.model.inputs.length << 1) +
                            (engine.model.returns.length << 1)
            );
        }

        @Override
        protected final void sendAll() {
            // Writes inputs, then mixes, then returns, each group from its own start offset in
            // strips.
            BitReader reader = processor.newBuffer();
            Channel inputs = slots.model.inputs;
            Channel mixes = slots.model.mixes;
            Channel returns = slots.model.returns;
            for (int i = 0, l = inputs.length; i < l; i++) {
                sendSlot(slots.strips[i + inputs.start], reader);
            }
            for (int i = 0, l = mixes.length; i < l; i++) {
                sendSlot(slots.strips[i + mixes.start], reader);
            }
            for (int i = 0, l = returns.length; i < l; i++) {
                sendSlot(slots.strips[i + returns.start], reader);
            }
            processor.send(reader);
        }

        @Override
        public final void parse(SignalRouter processor, byte[] data) {
            // Reads inputs and then mixes only; returns are sent by sendAll but never read back,
            // and only input entries carry the padding.
            BitReader reader = new BitReader(data);
            Channel inputs = slots.model.inputs;
            Channel mixes = slots.model.mixes;
            for (int i = 0, l = inputs.length; i < l; i++) {
                setSlotValues(
                        reader.readByte() & 0xFF,
                        reader.readInt(),
                        slots.strips[i + inputs.start]
                );
                // skip the three trailing bytes of each input entry
                reader.skip(3);
            }
            for (int i = 0, l = mixes.length; i < l; i++) {
                setSlotValues(
                        reader.readByte() & 0xFF,
                        reader.readInt(),
                        slots.strips[i + mixes.start]
                );
            }
        }

    }

    /**
     * Calls sendAll for each change to a watched end model unless the source is null. It resends
     * the full set of strips, not just the changed entry.
     */
    final class RouterListener implements ChangeListener {
        final Processor slot;
        final blob.channel.Channel entry;

        RouterListener(blob.channel.Channel channel, Processor slot) {
            this.entry = channel;
            this.slot = slot;
        }

        @Override
        public final void dataChanged(Object newValue, Object source) {
            Integer i = (Integer) newValue;
            if (source == null) return;
            sendAll();
        }
    }
}
