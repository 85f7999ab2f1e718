/*
 * Keeps two lists of MIDI drivers, input sources and output destinations, in step with what the
 * shared MidiSystem reports. Each refresh enumerates endpoints through a source and a destination
 * EndpointFactory, turns them into holders keyed by deviceId, and reconciles each list: new ids
 * are appended and announced to the ElementListener, vanished ids are disconnected and reported
 * removed, and surviving ones keep their instance. The static MidiSystem is created by the
 * PortFactory on the first start and reused by later starts and by every instance; stop tears down
 * all drivers but keeps it.
 */
package blob.midi;

import blob.util.MenuHost;
import blob.device5.DriverHolder;
import blob.device5.DriverWrapper;
import blob.device5.MidiDriver;
import blob.device5.PacketDriver;
import blob.device5.WordDriver;
import blob.midi3.ElementListener;
import blob.midi3.ElementSource;
import blob.midi3.MidiDeviceManager;
import blob.timing.IntervalTimer;
import blob.timeout.ScheduledTimer;
import blob.timeout.TimeoutListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Discovers available MIDI sources and destinations, manages their lifecycle,
 * and reconciles the current set with newly discovered ones on a periodic
 * refresh cycle.
 *
 * A timer triggers a refresh periodically, and callbacks of type 2 or 3
 * trigger one immediately.
 */
public final class MixingStation implements TimeoutListener, MidiCallback, ElementSource {
    private final ElementListener deviceService;
    private final PortFactory factory;
    /**
     * Passed to both factories: sources use it to choose the V2 input port, destinations to choose
     * the word-based driver.
     */
    private final boolean includeOffline;
    private final List<DriverWrapper> sources = new ArrayList<>();
    private final List<MidiDriver<?>> destinations = new ArrayList<>();
    /**
     * Constructed with 0 and ten seconds expressed in milliseconds; the constructor makes this its
     * listener, so its timeouts drive refresh().
     */
    private final ScheduledTimer watchdog = new IntervalTimer(0, (int) TimeUnit.SECONDS.toMillis(10L));

    /**
     * Static, so all instances share one event loop, created with the factory of whichever
     * instance starts first.
     */
    private static MidiSystem eventLoop;

    public MixingStation(MidiDeviceManager deviceService, PortFactory factory, boolean includeOffline) {
        this.deviceService = deviceService;
        this.factory = factory;
        this.includeOffline = includeOffline;
        watchdog.listener = this;
    }

    @Override
    public final void start() {
        // If creation fails the stack trace is printed and start returns without starting the
        // watchdog, so no periodic refresh runs; a later start tries again.
        if (eventLoop == null) {
            try {
                eventLoop = factory.create("Mixing Station", this);
            } catch (DeviceException e) {
                e.printStackTrace();
                return;
            }
        }

        eventLoop.startEventLoop();
        watchdog.start();
    }

    @Override
    public final void stop() {
        // The watchdog goes first so no new timer-driven refresh is triggered during teardown.
        watchdog.stop();

        if (eventLoop == null) {
            return;
        }

        eventLoop.stopEventLoop();
        // Each driver is disconnected and reported as removed before the lists are cleared;
        // eventLoop stays set, so the next start reuses it.
        for (DriverWrapper source : sources) {
            disposeSource(source);
        }
        sources.clear();
        for (MidiDriver<?> destination : destinations) {
            disposeDestination(destination);
        }
        destinations.clear();
    }

    @Override
    public final void timeout() {
        refresh();
    }

    /**
     * Returns a copy so callers can iterate without seeing later refresh changes.
     */
    @Override
    public final Collection<DriverWrapper> getControls() {
        return new ArrayList<>(sources);
    }

    @Override
    public final Collection<MidiDriver<?>> getElements() {
        return new ArrayList<>(destinations);
    }

    @Override
    public final void notifyCallback(int callbackType) {
        if (callbackType == 2 || callbackType == 3) {
            refresh();
        }
    }

    /**
     * Abstraction for enumerating source vs. destination endpoints from a MidiSystem.
     */
    interface EndpointFactory<T extends DriverHolder<?>> {
        int count();

        MidiEndpoint getEndpoint(int index);

        int countEntityEndpoints(MidiEntity entity);

        MidiEndpoint getEntityEndpoint(MidiEntity entity, int index);

        /**
         * Implementations receive these arguments, in the order collectEndpoints passes them, as
         * display name, label, deviceId and unique id.
         */
        T createEndpoint(String label, String deviceName, String deviceId, int uniqueId);
    }

    /**
     * Source factory implementation.
     */
    static final class SourceFactory implements EndpointFactory {
        private final MidiSystem manager;
        private final boolean includeVirtual;

        SourceFactory(MidiSystem manager, boolean includeVirtual) {
            this.manager = manager;
            this.includeVirtual = includeVirtual;
        }

        @Override
        public final int count() {
            return manager.getNumberOfSources();
        }

        @Override
        public final MidiEndpoint getEndpoint(int index) {
            return manager.getSource(index);
        }

        @Override
        public final int countEntityEndpoints(MidiEntity entity) {
            return entity.getNumberOfSources();
        }

        @Override
        public final MidiEndpoint getEntityEndpoint(MidiEntity entity, int index) {
            return entity.getSource(index);
        }

        /**
         * Wraps a SourcePort in a DriverWrapper that serves as both its driver and its control;
         * the uniqueID becomes the port's endpoint index, which start looks up with
         * midiFindObjectById.
         */
        @Override
        public final DriverHolder createEndpoint(String id, String label, String name, int port) {
            DriverWrapper holder = new DriverWrapper();
            holder.label = label;
            holder.displayName = id;
            holder.deviceId = name;
            holder.setDriver(new SourcePort(manager, holder, port, holder, this.includeVirtual));
            return holder;
        }
    }

    /**
     * Destination factory implementation.
     */
    static final class DestinationFactory implements EndpointFactory {
        private final MidiSystem manager;
        private final boolean includeVirtual;

        DestinationFactory(MidiSystem manager, boolean includeVirtual) {
            this.manager = manager;
            this.includeVirtual = includeVirtual;
        }

        @Override
        public final int count() {
            return manager.getNumberOfDestinations();
        }

        @Override
        public final MidiEndpoint getEndpoint(int index) {
            return manager.getDestination(index);
        }

        @Override
        public final int countEntityEndpoints(MidiEntity entity) {
            return entity.getNumberOfDestinations();
        }

        @Override
        public final MidiEndpoint getEntityEndpoint(MidiEntity entity, int index) {
            return entity.getDestination(index);
        }

        @Override
        public final DriverHolder createEndpoint(String id, String label, String name, int port) {
            // The flag selects the word-based driver; otherwise the packet driver is used
            MidiDriver<?> holder;
            if (this.includeVirtual) {
                    WordDriver driver = new WordDriver();
                    driver.setDriver(new MidiEventSink(manager, port, driver));
                    holder = driver;
                } else {
                    PacketDriver driver = new PacketDriver();
                    driver.setDriver(new RawMidiSink(manager, port, driver));
                    holder = driver;
                }
            // Identity fields are set after the branch so both driver kinds carry the deviceId
            // that reconcile matches on.
            holder.label = label;
            holder.displayName = id;
            holder.deviceId = name;
            return holder;
        }
    }

    /**
     * Builds one holder per endpoint found; top-level endpoints without a handle are skipped. For
     * an endpoint with an entity, every endpoint of that entity in the same direction is produced,
     * so an entity reached through several top-level endpoints yields repeated entries with equal
     * deviceIds, which reconcile collapses.
     */
    private static <T extends DriverHolder<?>> List<T> collectEndpoints(EndpointFactory<T> f) {
        List<T> result = new ArrayList<>();
        int total = f.count();

        for (int i = 0; i < total; i++) {
            MidiEndpoint endpoint = f.getEndpoint(i);
            if (!endpoint.hasHandle()) {
                continue;
            }

            MidiEntity entity = endpoint.getEntity();
            // Endpoints without an entity are treated as virtual, labelled Virtual with a deviceId
            // of name plus uniqueID such as Out_7, and skipped when unnamed.
            if (entity == null) {
                // Virtual endpoint
                String name = endpoint.getStringProperty("name");
                if (name != null) {
                    int uid = endpoint.getIntegerProperty("uniqueID");
                    result.add(f.createEndpoint(name, "Virtual", name + "_" + uid, uid));
                }
                continue;
            }

            int isOffline = entity.getIntegerProperty("offline");
            String entityName = entity.getStringProperty("name");
            String model = entity.getStringProperty("model");
            String mfr = entity.getStringProperty("manufacturer");

            MidiObject device = entity.getDevice();
            // When a device exists its properties replace the entity's wholesale, even where the
            // device value is null.
            if (device != null) {
                entityName = device.getStringProperty("name");
                model = device.getStringProperty("model");
                mfr = device.getStringProperty("manufacturer");
            }

            if (entityName == null && model == null && mfr == null) {
                continue;
            }

            int subCount = f.countEntityEndpoints(entity);
            for (int j = 0; j < subCount; j++) {
                MidiEndpoint sub = f.getEntityEndpoint(entity, j);
                int uid = sub.getIntegerProperty("uniqueID");
                // With name Keys, manufacturer Maker, uniqueID 42 and offline set to 1, the
                // display name is Keys (offline) and the id Maker_Keys_42; a null part is
                // concatenated as the text null.
                String name = entityName + (isOffline == 1 ? " (offline)" : "");
                String id = mfr + "_" + entityName + "_" + uid;
                result.add(f.createEndpoint(name, mfr, id, uid));
            }
        }

        return result;
    }

    /**
     * Rebuilds both endpoint lists from scratch with fresh factories and reconciles sources before
     * destinations; synchronized so timer and callback refreshes cannot interleave.
     */
    private void refresh() {
        synchronized (this) {
            List<DriverWrapper> found = collectEndpoints(new SourceFactory(eventLoop, includeOffline));
            List<MidiDriver<?>> foundDest = collectEndpoints(new DestinationFactory(eventLoop, includeOffline));
            // Added sources are announced through controlAdded and added destinations through
            // onMessage; removals go through the dispose methods.
            reconcile(sources, found, this::disposeSource, deviceService::controlAdded);

            reconcile(destinations, foundDest, this::disposeDestination, deviceService::onMessage);
        }
    }

    /**
     * Matches by deviceId in nested loops. A match keeps the existing instance and copies only
     * displayName, so its connection survives while an offline suffix can appear or disappear; an
     * unmatched discovered holder is appended and passed to onAdd at once. A duplicate in
     * discovered matches the copy appended just before it and is dropped. Then every existing
     * holder whose id was not discovered is removed through the iterator and passed to onRemove.
     */
    private static <T extends DriverHolder<?>> void reconcile(List<T> existing, List<T> discovered, MenuHost.MenuOwner<T> onRemove, MenuHost.MenuOwner<T> onAdd) {
        Set<String> discoveredIds = new HashSet<>();
        for (T endpoint : discovered) {
            discoveredIds.add(endpoint.deviceId);
            boolean found = false;
            for (T existingEndpoint : existing) {
                if (endpoint.deviceId.equals(existingEndpoint.deviceId)) {
                    found = true;
                    existingEndpoint.displayName = endpoint.displayName;
                    break;
                }
            }
            if (!found) {
                existing.add(endpoint);
                onAdd.exec(endpoint);
            }
        }

        Iterator<T> it = existing.iterator();
        while (it.hasNext()) {
            T endpoint = it.next();
            if (!discoveredIds.contains(endpoint.deviceId)) {
                it.remove();
                onRemove.exec(endpoint);
            }
        }
    }

    /**
     * Disconnects before notifying the listener; used both by stop and by reconcile removals.
     */
    private void disposeSource(DriverWrapper source) {
        source.disconnect();
        deviceService.controlRemoved(source);
    }

    private void disposeDestination(MidiDriver<?> dest) {
        dest.disconnect();
        deviceService.disconnectOutput(dest);
    }
}
