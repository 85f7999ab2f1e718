/*
 * Base for per-device connections: it finds the device's address through a scanner's found-devices
 * list, keeps a phase counter that subclasses advance, and publishes a connection status. update()
 * resets the phase to 0. If the scanner is ready and the device has an ID, it also clears any
 * manual address, moves to phase 1 and listens on the list. It then starts the periodic timer,
 * whose listener is this object. A discovered entry with the target ID stores its address on the
 * device's target and drops the phase back to 0.
 */
package blob.connection2;

import blob.collections.ObservableList;
import blob.connection2.DeviceScanner.DiscoveredDevice;
import blob.model.Device;
import blob.net.AddressEntry;
import blob.model2.EditableList;
import blob.model2.ListEditListener;
import blob.model2.ValueModel;
import blob.timeout.TimeoutListener;
import blob.timer.PeriodicTimer;
import blob.param.ParamFactory;

public abstract class BaseConnection<T> implements StatusSource, TimeoutListener, ListEditListener<DiscoveredDevice> {
    public final Device link;
    private final DeviceScanner finder;
    protected final T config;
    /**
     * Starts as CONNECTING; only setState and onTimeout change it.
     */
    private final ValueModel<ConnectionStatus> stateHolder = ParamFactory.create(new ConnectionStatus(ConnectionState.CONNECTING));
    protected final PeriodicTimer buffer = new PeriodicTimer(0, 1000);

    public BaseConnection(Device link, DeviceScanner finder, T conf) {
        this.link = link;
        this.finder = finder;
        this.config = conf;
        this.buffer.listener = this;
    }

    /**
     * Publishes only when the state enum changes, so a status that differs only in its message is
     * dropped; e.g. CONNECTING after CONNECTING "Timeout" keeps the "Timeout" message.
     */
    protected final void setState(ConnectionStatus status) {
        ConnectionStatus current = stateHolder.getValue();
        if (current.state != status.state) {
            stateHolder.update(status, this);
        }
    }

    @Override
    public final ValueModel<ConnectionStatus> getState() {
        return stateHolder;
    }

    public final void update() {
        pollLink();
        buffer.start();
    }

    // protected "phase" per descendant:
    // 0 - disconnected, ready to connect when all prerequirements are done
    // 1 - listening for discovery
    // 2 - connecting
    // 3 and above - connected / logged on

    protected int phase = 0;

    @Override
    public void reset() {
        buffer.stop();
        phase = 0;
    }

    private void pollLink() {
        phase = 0;
        if (!finder.isReady())
            return;
        // Without a device ID there is nothing to match in the list, so the phase stays 0.
        if (link.target.deviceId == null) {
            return;
        }
        link.target.manualAddress = null;
        phase = 1;
        startSearch();
    }

    public void onTimeout() {
        // Updates the holder directly rather than through setState, so the "Timeout" message is
        // published even when the state is already CONNECTING.
        stateHolder.update(new ConnectionStatus(ConnectionState.CONNECTING, "Timeout"), this);
        pollLink();
    }

    private void connectTo(AddressEntry address) {
        link.target.setAddress(address);
        phase = 0;
    }

    /**
     * With a non-null item, only that item's ID is compared. With null, entries offset to
     * offset+count-1 are scanned and the first whose ID equals the target ID is used. Returns
     * whether a match was connected.
     */
    private boolean connectMatching(DiscoveredDevice d, EditableList<DiscoveredDevice> list, int offset, int count) {
        if (d != null) {
            if (!d.id.equals(link.target.deviceId))
                return false;
            connectTo(d.address);
            return true;
        } else {
            for (int i = offset; i < offset + count; i++) {
                DiscoveredDevice d2 = list.get(i);
                if (d2.id.equals(link.target.deviceId)) {
                    connectTo(d2.address);
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public final void onRemove(DiscoveredDevice item, EditableList<DiscoveredDevice> source, int offset, int count) {

    }

    @Override
    public final void onReplace(DiscoveredDevice from, DiscoveredDevice to, EditableList<DiscoveredDevice> list, int offset) {

    }

    @Override
    public final boolean acceptItem(DiscoveredDevice item, EditableList<DiscoveredDevice> source, int offset, int count) {
        return connectMatching(item, source, offset, count);
    }

    private void startSearch() {
        ObservableList<DiscoveredDevice> list = finder.getFoundDevices();
        list.addListener(this);
        // Existing entries are checked at once and the listener is removed on a match; otherwise
        // it stays registered for later list edits.
        if (!list.isEmpty()) {
            if (connectMatching(null, finder.getFoundDevices(), 0, list.size())) {
                list.removeListener(this);
            }
        }
    }
}
