/*
 * Routes strips to device channels whose ranges overlap the strip's selected link range, and keeps
 * those routes current as devices, links and indices change. refreshAll, run on the task queue,
 * subscribes to the device list and gives each initialized device a DeviceWatcher and a
 * ChannelWatcher. It also builds one SlotBinding per strip that has links. DeviceWatchers react to
 * a device's range start, and SlotBindings to a strip's index or link starts; both notify every
 * observer through onAttach or onDetach and then queue the route change on the scheduler.
 * ChannelWatchers use those notifications to switch the strips' colour bindings on or off.
 */
package blob.routing16;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.devices.DeviceChannel;
import blob.devices.DeviceTable;
import blob.param.ParamFactory;
import blob.scene2.Disposable;
import blob.model2.ChangeListener;
import blob.model2.EditableList;
import blob.model2.ListEditListener;
import blob.model2.ValueModel;
import blob.node2.IntProperty;
import blob.node2.AutomationView;
import blob.node2.Range;
import blob.dw.Link;
import blob.slots.SlotState;
import blob.async.TaskQueue;

import java.util.ArrayList;
import java.util.List;

public final class DeviceManager implements ListEditListener {
    public final ChannelController<?> deviceSource;
    public final DeviceTable deviceTable;
    /**
     * Accessed only while holding this manager's monitor; each attached device contributes two
     * entries.
     */
    public final List<Observer> observers = new ArrayList<>();

    /**
     * Told when a slot is routed to a device (onAttach) or unrouted from it (onDetach);
     * detachDevice uses getDevice to select one device's observers.
     */
    public interface Observer extends Disposable {
        DeviceChannel getDevice();

        void onAttach(Channel slot, DeviceChannel device);

        void onDetach(Channel slot, DeviceChannel device);
    }

    /**
     * Filled by buildSlots, with one binding per strip that has at least one link.
     */
    public final List<SlotBinding> slots = new ArrayList<>();
    public final SlotActivator activator = new SlotActivator();
    /**
     * The initial refresh and every route change are queued here rather than run inline.
     */
    final TaskQueue scheduler;

    public DeviceManager(ChannelController<?> deviceSource, DeviceTable deviceTable, TaskQueue scheduler) {
        this.deviceSource = deviceSource;
        this.deviceTable = deviceTable;
        this.scheduler = scheduler;
    }

    /**
     * Holds the channel list's lock while subscribing and attaching the present devices, the same
     * lock SlotBinding takes when scanning devices. Slots are built here only when at least one
     * device exists; otherwise the first added device builds them through handleChange.
     */
    public final void refreshAll() {
        scheduler.execute(() -> {
            Iterable<DeviceChannel> items = deviceTable.channels;
            synchronized (items) {
                deviceTable.channels.addListener(this);
                for (DeviceChannel device : items) {
                    attachDevice(device);
                }
                if (!deviceTable.channels.isEmpty()) {
                    buildSlots();
                }
            }
        });
    }

    /**
     * Builds slots first, which is a no-op once they exist. Then it attaches the given device, or,
     * when device is null, each list item in [startIndex, endIndex). For example, index 3 with 2
     * added attaches items 3 and 4. Always returns false.
     */
    private boolean handleChange(DeviceChannel device, EditableList list, int startIndex, int endIndex) {
        buildSlots();
        if (device == null) {
            for (int i = startIndex; i < endIndex; ++i) {
                attachDevice((DeviceChannel) list.get(i));
            }
        } else {
            attachDevice(device);
        }
        return false;
    }

    /**
     * Returns early once any binding exists, so bindings are made at most once. If no strip has
     * links, the list stays empty and the next call scans again.
     */
    private void buildSlots() {
        if (!slots.isEmpty()) return;
        for (Channel slot : deviceSource.strips) {
            Link[] links = slot.state.links;
            if (links.length > 0) slots.add(new SlotBinding(links, slot));
        }
    }

    /**
     * Uninitialized devices get no observers; the new DeviceWatcher queues a refresh that routes
     * the device to overlapping strips.
     */
    private void attachDevice(DeviceChannel device) {
        if (!device.isInitialized()) return;
        synchronized (this) {
            observers.add(new DeviceWatcher(device));
            observers.add(new ChannelWatcher(device));
        }
    }

    /**
     * Disposes each observer belonging to this device; for a DeviceWatcher, disposing also
     * unroutes its strips.
     */
    private void detachDevice(DeviceChannel device) {
        synchronized (this) {
            for (Observer observer : observers) {
                if (observer.getDevice() != device) continue;
                observer.dispose();
            }
        }
    }

    /**
     * True when the device property's range overlaps the slot's resolved range; a slot whose range
     * resolves to null never matches.
     */
    final boolean hasAccess(IntProperty property, Channel slot) {
        Range range = resolveStatus(slot);
        if (range == null) return false;
        return Range.overlaps(property, range);
    }

    /**
     * With no meter bridge, or a disabled one, the range is an IntProperty made from the slot's
     * own index. Otherwise it is the range of the link at the strip's index, which is 0 when the
     * state has no index model. It is null when the index is past the links, e.g. index 2 with two
     * links.
     */
    public final Range resolveStatus(Channel slot) {
        SlotState state = slot.state;
        ValueModel<Integer> indexModel = state.getIndex();
        int index = 0;
        if (indexModel != null) index = indexModel.getValue();
        AutomationView meterBridge = deviceSource.getMeterBridge();
        if (meterBridge == null || !meterBridge.isEnabled()) {
            return new IntProperty(ParamFactory.create(slot.slotInfo.index), "");
        }
        if (state.links.length <= index) return null;
        return state.links[index].getRange();
    }

    /**
     * Tracks the slots routed to its device and switches their colour bindings as the device state
     * or the table mode changes.
     */
    final class ChannelWatcher implements Observer, ChangeListener {
        private final DeviceChannel device;
        /**
         * Slots currently routed to this device: added in onAttach, dropped in onDetach, guarded
         * by this watcher's monitor.
         */
        private final List<Channel> pending = new ArrayList<>();

        ChannelWatcher(DeviceChannel device) {
            this.device = device;
            ValueModel<Integer> active = device.state;
            active.addListener(this);
            Integer value = active.getValue();
            flush();
            deviceTable.status.mode.addListener(this);
        }

        /**
         * Reapplies the current active state to every pending slot, so a mode or state change
         * turns all of them on or off together.
         */
        private void flush() {
            if (isActive()) synchronized (this) {
                for (Channel slot : pending) {
                    SlotActivator.activate(slot);
                }
            }
            else synchronized (this) {
                for (Channel slot : pending) {
                    SlotActivator.deactivate(slot);
                }
            }
        }

        // Mode 2 matches a recording device, mode 1 a playing one.
        private boolean isActive() {
            int mode = deviceTable.status.mode.getValue();
            if (device.isRecording() && mode == 2) {
                return true;
            } else {
                if (device.isPlaying() && mode == 1) return true;
            }
            return false;
        }

        @Override
        public final DeviceChannel getDevice() {
            return device;
        }

        @Override
        public final void onAttach(Channel slot, DeviceChannel device) {
            if (device != this.device) return;
            synchronized (this) {
                pending.add(slot);
                // A slot attached while inactive is only recorded; a later flush activates it.
                if (isActive()) SlotActivator.activate(slot);
            }
        }

        @Override
        public final void onDetach(Channel slot, DeviceChannel device) {
            if (device != this.device) return;
            synchronized (this) {
                pending.remove(slot);
                // Deactivates whatever the current mode is.
                SlotActivator.deactivate(slot);
            }
        }

        @Override
        public final void dispose() {
            // Only unsubscribes; pending slots keep their current activation.
            device.state.removeListener(this);
            deviceTable.status.mode.removeListener(this);
        }

        @Override
        public final void dataChanged(Object newValue, Object source) {
            Integer value = (Integer) newValue;
            flush();
        }
    }

    /**
     * Reroutes one strip when its index or any link's range start changes.
     */
    public final class SlotBinding implements ChangeListener {
        public final Link[] entries;
        private final Channel slot;
        public final ValueModel<Integer> channel;

        SlotBinding(Link[] links, Channel slot) {
            this.slot = slot;
            entries = links;
            channel = slot.state.getIndex();
            // Without an index model the strip always reads link 0, so only the link starts are
            // watched.
            if (channel != null) channel.addListener(this);
            for (Link link : links) {
                Range range = link.getRange();
                if (range.start() != null) range.start().addListener(this);
            }
        }

        @Override
        public final void dataChanged(Object newValue, Object source) {
            Integer value = (Integer) newValue;

            // The first device in list order whose range overlaps the slot wins. If that device is
            // not initialized, the method returns and the current route stays. Otherwise observers
            // are told, the route is queued, and the scan stops.
            synchronized (deviceTable.channels) {
                for (DeviceChannel device : outer().deviceTable.channels) {
                    if (!hasAccess(device.property, slot)) continue;
                    if (!device.isInitialized()) return;
                    synchronized (outer()) {
                        for (Observer observer : outer().observers) {
                            observer.onAttach(slot,device);
                        }
                    }

                    outer().scheduler.execute(()->slot.setRoute(new DeviceRoute(device)));
                    return;
                }
            }
            // No device matched, so an existing route is reported as detached and then cleared.
            DeviceRoute currentRoute = slot.route;
            if (currentRoute != null) {
                synchronized (outer()) {
                    for (Observer observer : outer().observers) {
                        observer.onDetach(slot,currentRoute.device);
                    }
                }

                outer().scheduler.execute(()->slot.setRoute(null));
            }

        }

        private DeviceManager outer() {
            return DeviceManager.this;
        }
    }

    /**
     * Keeps the strips routed to its device in line with the device's range start.
     */
    final class DeviceWatcher implements Observer, ChangeListener {
        private final DeviceChannel device;

        DeviceWatcher(DeviceChannel device) {
            this.device = device;
            ValueModel<Integer> active = device.property.start();
            active.addListener(this);
            Integer value = active.getValue();
            // Runs once on creation so existing strips are matched before any change arrives.
            scheduleRefresh();
        }

        @Override
        public final DeviceChannel getDevice() {
            return device;
        }

        @Override
        public final void onAttach(Channel slot, DeviceChannel device) {
        }

        @Override
        public final void onDetach(Channel slot, DeviceChannel device) {
        }

        @Override
        public final void dispose() {
            // Unroutes every strip currently routed to this device, notifying observers before
            // queueing the cleared route, then stops listening.
            for (Channel slot : deviceSource.strips) {
                DeviceRoute currentRoute = slot.route;
                if (currentRoute == null || currentRoute.device != device) continue;
                Channel target = slot;
                synchronized (DeviceManager.this) {
                    for (Observer observer : DeviceManager.this.observers) {
                        observer.onDetach(target,currentRoute.device);
                    }
                }

                scheduler.execute(()->target.setRoute(null));
            }

            device.property.start().removeListener(this);
        }

        /**
         * For each strip: when the ranges overlap and the strip is not already routed to this
         * device, observers get onAttach and the new route is queued. When they no longer overlap
         * but the strip still points here, onDetach is sent and a cleared route is queued.
         * Non-overlapping strips routed elsewhere are left alone.
         */
        private void scheduleRefresh() {
            scheduler.execute(() -> {
                for (Channel slot : deviceSource.strips) {
                    DeviceRoute currentRoute = slot.route;
                    if (hasAccess(device.property, slot)) {
                        if (currentRoute == null || currentRoute.device != device) {
                            synchronized (DeviceManager.this) {
                                for (Observer observer : DeviceManager.this.observers) {
                                    observer.onAttach(slot,device);
                                }
                            }

                            // The route is set in a further queued task, after observers have been
                            // notified.
                            scheduler.execute(()->slot.setRoute(new DeviceRoute(device)));
                        }
                    } else if (currentRoute != null && currentRoute.device == device) {
                        synchronized (DeviceManager.this) {
                            for (Observer observer : DeviceManager.this.observers) {
                                observer.onDetach(slot,device);
                            }
                        }

                        scheduler.execute(()->slot.setRoute(null));
                    }
                }
            });
        }

        @Override
        public final void dataChanged(Object newValue, Object source) {
            Integer value = (Integer) newValue;
            scheduleRefresh();
        }
    }

    @Override
    public final void onRemove(Object o, EditableList list, int oldIndex, int removed) {
        DeviceChannel entry = (DeviceChannel) o;
        // A removed channel's observers are disposed.
        detachDevice(entry);
    }

    @Override
    public final void onReplace(Object oldValue, Object newValue, EditableList list, int index) {
        DeviceChannel oldEntry = (DeviceChannel) oldValue;
        DeviceChannel newEntry = (DeviceChannel) newValue;
        // The old entry is detached and the new entry is attached.
        detachDevice(oldEntry);
        attachDevice(newEntry);
    }

    @Override
    public final boolean acceptItem(Object item, EditableList list, int index, int added) {
        DeviceChannel entry = (DeviceChannel) item;
        // Hands over the range of added indices and returns handleChange's result.
        return handleChange(entry, list, index, index + added);
    }
}
