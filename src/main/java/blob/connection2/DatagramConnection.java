/*
 * Connection that talks to its device over a datagram transport shared through a RouteTable,
 * registering itself under the device address. On each timer tick, phase 1 reports SEARCHING.
 * Phase 0 reports CONNECTING and resolves a manual "host" or "host:port" address if one is set.
 * When an address is known, it opens the shared transport for the first route, adds its route and
 * moves to phase 2. reset and onTimeout remove the route before the base class resets the phase.
 */
package blob.connection2;

import blob.model.Device;
import blob.ar.PacketHandler;
import blob.ar.RouteTable;
import blob.ar.TransportException;

import java.net.DatagramPacket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

public abstract class DatagramConnection extends BaseConnection<RouteTable> implements PacketHandler {
    /**
     * Subclasses raise this for each received command and clear it after checking it.
     */
    protected int idleCount;
    protected InetAddress address;
    protected int port;

    public DatagramConnection(Device link, DeviceScanner finder, RouteTable conf) {
        super(link, finder, conf);
        this.port = conf.transport.getPort();
        this.buffer.listener = this;
    }

    @Override
    public void timeout() {
        if (phase == 1) {
            setState(new ConnectionStatus(ConnectionState.SEARCHING));
        } else if (phase == 0) {
            setState(new ConnectionStatus(ConnectionState.CONNECTING));
            try {
                if (link.target.manualAddress != null) {
                    String[] parts = link.target.manualAddress.split(":", 2);
                    address = Inet4Address.getByName(parts[0]);
                    // Only the first colon splits, so a value with no colon keeps the port taken
                    // from the transport.
                    if (parts.length == 2) {
                        port = Integer.parseInt(parts[1]);
                    }
                }
                if (address != null) {
                    // the shared transport is opened with its first route
                    if (config.routeCount == 0) {
                        config.transport.open();
                    }
                    // A put that replaces an existing entry for the same address does not raise
                    // routeCount, so the count tracks distinct addresses.
                    if (config.routes.put(address, this) == null) {
                        config.routeCount++;
                    }
                    phase = 2;
                }
            } catch (UnknownHostException | TransportException | NumberFormatException e) {
                setState(new ConnectionStatus(ConnectionState.ERROR, e.getMessage()));
            }
        }
    }

    @Override
    public void reset() {
        config.removeRoute(address);
        super.reset();
    }

    @Override
    public void onTimeout() {
        config.removeRoute(address);
        super.onTimeout();
    }

    protected final void sendBytes(byte[] data) {
        config.transport.enqueue(new DatagramPacket(data, data.length, address, port));
    }

    // PacketHandler implementation

    @Override
    public void onClose() {

    }
}
