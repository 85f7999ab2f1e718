/*
 * Turns the mixer layout into color-table packets and a matching route table, then dispatches
 * float-array packets through that table. build runs once. It lists one entry per channel value,
 * splits the entries into packets of up to 26, and maps each entry to a strip and a binder. It
 * records where each packet's routes begin, then installs a frame cycle and timer period on the
 * MixerClient unless the host is running. route takes the slice of routes for packet.id and feeds
 * the packet's values to them in order through one shared cursor.
 */
package blob.remote;

import blob.packet2.ColorTablePacket;
import blob.packet2.FloatArrayPacket;
import blob.packet2.PacketHeader;
import blob.config.MixerClient;
import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.rd.TouchMixModel;
import blob.decoder.BaseDecoder;
import blob.wv.Route;
import blob.wv.RouteOp;
import blob.wv.Source;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards the values of incoming packets to the channel parameters registered for them.
 */
public final class ChannelRouter extends BaseDecoder {
    /**
     * Flat route list for all packets; the routes for packet id n run from routeStarts[n - 1] up
     * to the next start, or to the end of the list.
     */
    private List<Route> routes = new ArrayList<>();
    /**
     * Empty until build runs, so route drops every packet before then.
     */
    private int[] routeStarts = new int[0];
    private final ChannelController<?> host;
    /**
     * One cursor serves every call to route and every binder, so calls to route must not overlap.
     */
    private final RouteCursor cursor = new RouteCursor();
    /**
     * Makes build a one-time step; any later call returns at once.
     */
    private boolean built = false;

    public ChannelRouter(ChannelController<?> host) {
        this.host = host;
    }

    public final void route(FloatArrayPacket packet) {
        // Rewinding first makes each packet read from its first value.
        cursor.position = 0;
        cursor.packet = packet;
        int index;
        // Packet ids start at 1; id 0, negative ids and ids past the last built packet are
        // ignored.
        if ((index = packet.id - 1) < 0 || index >= routeStarts.length)
            return;

        int start = routeStarts[index];
        int end;
        // Example: starts {0, 26, 52} with 60 routes give id 2 the routes 26 to 51 and id 3 the
        // routes 52 to 59.
        if (index + 1 < routeStarts.length)
             end = routeStarts[index + 1];
        else
             end = routes.size();

        int length = packet.values.length;
        for (int k = start; k < end; k++) {
            Route route = routes.get(k);
            RouteCursor cur = cursor;
            // Each route reads from the cursor in turn, so the packet's values must arrive in the
            // same order as the entries that built these routes.
            route.op.apply(route.channel, cur);
        }
        flushLevels();
    }

    @Override
    public final void subscribe(int position, int... types) {}

    @Override
    public final void unsubscribe(int position, int... types) {}

    @Override
    public final void build(boolean force) {
        if (built)
            return;
        built = true;

        ColorTablePacket packet;
        (packet = new ColorTablePacket(new PacketHeader())).id = 1;
        final TouchMixModel mixer = (TouchMixModel) host.model;
        // Each entry gets three numbers: the first picks the kind of route (0, 2, 5 or 10 below),
        // the second the index within the group, and the third the group, which the switch below
        // matches against entry.blue.
        for (int i = 0; i < mixer.inputs.length; i++) {
            packet.entries.add(new ColorTablePacket.Entry(0, i, 1));
            packet.entries.add(new ColorTablePacket.Entry(2, i, 1));
            packet.entries.add(new ColorTablePacket.Entry(5, i, 1));
        }
        for (int i = 0; i < mixer.fxReturns.length; i++) {
            packet.entries.add(new ColorTablePacket.Entry(0, i, 14));
            packet.entries.add(new ColorTablePacket.Entry(10, i, 14));
        }
        // Two-track playback and record each add entries for index 0 only.
        if (mixer.track.length > 0) {
            packet.entries.add(new ColorTablePacket.Entry(0, 0, 15));
            packet.entries.add(new ColorTablePacket.Entry(10, 0, 15));
        }
        if (mixer.trkRec.length > 0) {
            packet.entries.add(new ColorTablePacket.Entry(0, 0, 18));
            packet.entries.add(new ColorTablePacket.Entry(10, 0, 18));
        }
        for (int i = 0; i < mixer.busses.length; i++) {
            packet.entries.add(new ColorTablePacket.Entry(0, i, 8));
            packet.entries.add(new ColorTablePacket.Entry(10, i, 8));
        }
        for (int i = 0; i < mixer.auxSends.length; i++) {
            packet.entries.add(new ColorTablePacket.Entry(0, i, 2));
            packet.entries.add(new ColorTablePacket.Entry(2, i, 2));
        }
        for (int i = 0; i < mixer.subs.length; i++) {
            packet.entries.add(new ColorTablePacket.Entry(0, i, 4));
            packet.entries.add(new ColorTablePacket.Entry(2, i, 4));
        }
        for (int i = 0; i < mixer.stMix.length; i++) {
            packet.entries.add(new ColorTablePacket.Entry(0, i, 16));
            packet.entries.add(new ColorTablePacket.Entry(10, i, 16));
            packet.entries.add(new ColorTablePacket.Entry(2, i, 16));
        }
        // One set of entries for DCA index 0 is added for every layout.
        packet.entries.add(new ColorTablePacket.Entry(0, 0, 3));
        packet.entries.add(new ColorTablePacket.Entry(10, 0, 3));
        packet.entries.add(new ColorTablePacket.Entry(2, 0, 3));

        // Split the entries into packets of at most 26 entries each.
        int totalSize = packet.entries.size();
        List colors = new ArrayList();
        // Fewer than 26 entries keep the single packet; exactly 26 also yields one packet through
        // the ceil below.
        if (totalSize < 26) {
            colors.add(packet);
        } else {
            // Example: 60 entries give ceil(60 / 26) = 3 packets, holding 26, 26 and 8 entries.
            int totalPackets = (int) Math.ceil(totalSize / 26.0F);
            for (int i = 0; i < totalPackets; i++) {
                ColorTablePacket part;
                (part = new ColorTablePacket(new PacketHeader())).id = packet.id + i;
                part.entries.addAll(packet.entries.subList(i * 26, Math.min(totalSize, (i + 1) * 26)));
                colors.add(part);
            }
        }

        List<Route> newRoutes = new ArrayList<>();
        OffsetBinder audioBinder = new OffsetBinder(new AudioBinder());
        OffsetBinder meterBinder = new OffsetBinder(new MeterBinder());
        // Each binder instance is shared by all routes of its kind.
        ScaledBinder scaledLevel = new ScaledBinder(new RouteOp.Level().create());
        ScaledBinder scaledBalance = new ScaledBinder(new RouteOp.Balance().create());
        int offset = 0;
        int[] starts = new int[colors.size()];
        for (int p = 0; p < colors.size(); p++) {
            // Records where this packet's routes begin in the flat list.
            starts[p] = offset;
            int size = newRoutes.size();
            for (ColorTablePacket.Entry entry : ((ColorTablePacket) colors.get(p)).entries) {
                TouchMixModel layout = (TouchMixModel) host.model;
                Channel
                        channel;
                // The group codes here match the third number given to each entry above, so every
                // entry built here resolves to a strip; an unknown code would give a null channel.
                switch (entry.blue) {
                    case 0x01: // input
                        // Inputs index strips directly; every other group adds its group's start.
                        channel = host.strips[entry.green];
                        break;
                    case 0x08: // bus
                        channel = host.strips[layout.busses.start + entry.green];
                        break;
                    case 0x0E: // fx return
                        channel = host.strips[layout.fxReturns.start + entry.green];
                        break;
                    case 0x02: // aux
                        channel = host.strips[layout.auxSends.start + entry.green];
                        break;
                    case 0x04: // sub
                        channel = host.strips[layout.subs.start + entry.green];
                        break;
                    case 0x10: // st mix
                        channel = host.strips[layout.stMix.start + entry.green];
                        break;
                    case 0x0F: // trk pb
                        channel = host.strips[layout.track.start + entry.green];
                        break;
                    case 0x12: // trk rec
                        channel = host.strips[layout.trkRec.start + entry.green];
                        break;
                    case 0x03: // dca
                        channel = host.strips[layout.dcas.start + entry.green];
                        break;
                    default:
                        channel = null;
                        break;
                }
                // Red 0 and 10 go through offset binders. Red 2 uses scaled level for inputs and
                // scaled balance elsewhere, and red 5 uses scaled balance. Every entry built above
                // carries one of these codes, so each entry adds exactly one route.
                if (entry.red == 0x00)
                    newRoutes.add(new Route(audioBinder, channel));
                if (entry.red == 0x0A)
                    newRoutes.add(new Route(meterBinder, channel));
                else if (entry.red == 0x02) {
                    if (entry.blue == 0x01)
                        newRoutes.add(new Route(scaledLevel, channel));
                    else
                        newRoutes.add(new Route(scaledBalance, channel));
                } else if (entry.red == 0x05)
                        newRoutes.add(new Route(scaledBalance, channel));
            }
            // Because each entry adds one route, the starts come out as multiples of 26, such as
            // {0, 26, 52}.
            offset += newRoutes.size() - size;
        }
        // The starts and routes are replaced together, after both are complete.
        routeStarts = starts;
        routes = newRoutes;
        // When the host is running, the new routes take effect but the frame cycle and timer stay
        // as they are.
        if (host.isRunning())
            return;

        MixerClient client = (MixerClient) host.getDriver().getSettings();
        client.frameCycle = new MixerClient.FrameCycle(colors);
        // Example: 3 packets give round(200 / 3) = 67, which is raised to the floor of 70; 1
        // packet gives 200.
        int period = Math.max(70, Math.round(200.0F / colors.size()));
        // The timer is stopped before its period changes and started again after.
        client.timer.stop();
        client.timer.config().period = period;
        client.timer.start();
    }

    /**
     * Reads one packet's values in order; each read returns the next value and advances, and a
     * read past the end throws ArrayIndexOutOfBoundsException.
     */
    public static final class RouteCursor implements Source {
        FloatArrayPacket packet;
        int position = 0;

        /**
         * Only ChannelRouter creates it.
         */
        private RouteCursor() {}

        @Override
        public final float read() {
            return packet.values[position++];
        }
    }

    // The audio binder passes the value on unchanged.
    static final class AudioBinder implements RouteOp {
        private AudioBinder() {}

        @Override
        public final void apply(Channel channel, Source source) {
            // Wrapped in an OffsetBinder, so the value arrives here already mapped.
            channel.audio().apply(source.read());
        }
    }

    // The meter binder passes the value on unchanged.
    static final class MeterBinder implements RouteOp {
        private MeterBinder() {}

        @Override
        public final void apply(Channel channel, Source source) {
            channel.meter().apply(source.read());
        }
    }

    // The scaled binder multiplies the value by -40.
    static final class ScaledBinder implements RouteOp, Source {
        /**
         * The wrapped operation, which reads its values back through this binder.
         */
        private final RouteOp inner;
        /**
         * Set on each apply and used only while inner.apply runs.
         */
        private Source value;

        private ScaledBinder(RouteOp.Kind kind) {
            inner = kind;
        }

        @Override
        public final void apply(Channel channel, Source source) {
            // The source is stored before delegating so that inner gets scaled values through read
            // below.
            this.value = source;
            this.inner.apply(channel, this);
        }

        @Override
        public final float read() {
            // Example: 0.25 reads as -10 and 1 reads as -40.
            return value.read() * -40f;
        }
    }

    // The offset binder maps the value v to v * 40 - 40.
    static final class OffsetBinder implements RouteOp, Source {
        private final RouteOp inner;
        private Source value;

        private OffsetBinder(RouteOp op) {
            inner = op;
        }

        @Override
        public final void apply(Channel channel, Source source) {
            // Same hand-off as the scaled binder: inner reads the mapped value through read below.
            this.value = source;
            this.inner.apply(channel, this);
        }

        @Override
        public final float read() {
            // Example: 0 reads as -40, 0.5 as -20 and 1 as 0.
            return value.read() * 40f - 40f;
        }
    }
}
