/*
 * Creates meter connections for UR4D receivers, which have no discovery: scanning does nothing,
 * isReady returns false and the found list is a new one on every call. The constructor builds one
 * RouteTable, and every MeterDevice from createConnection shares it.
 */
package blob.shure;

import blob.model.Device;
import blob.model.DeviceInfo;
import blob.net.InterfaceInfo;
import blob.ar.RouteTable;
import blob.connection2.BaseConnection;
import blob.connection2.DeviceScanner;
import blob.collections.ObservableList;
import blob.zf.ChannelFactory;

import java.util.Collections;
import java.util.List;

public final class Ur4dDriver implements DeviceScanner {

    private final RouteTable transport;

    public Ur4dDriver() {
        transport = new RouteTable (ChannelFactory.createBufferPair (0x89a, 0x89a));
    }

    @Override
    public final int getTypeId() {
        return 0;
    }

    @Override
    public final String getName() {
        return "UR4D";
    }

    @Override
    public final List<DeviceInfo> getProducts() {
        return Collections.singletonList (
                new DeviceInfo ("UR4D", "sh_ur4d")
        );
    }

    @Override
    public final ObservableList<DiscoveredDevice> getFoundDevices() {
        // A new list on every call, so no list is kept or shared between callers.
        return new ObservableList<>();
    }

    @Override
    public final void setInterface (InterfaceInfo context) {

    }

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final void startScan() {
    }

    @Override
    public final void stopScan() {
    }

    @Override
    public final BaseConnection createConnection (Device spec) {
        // update() runs before the connection is returned, as in the other drivers.
        MeterDevice dev = new MeterDevice (spec, this, transport);
        dev.update();
        return dev;
    }
}
