/*
 * Supplies a fixed layout for DeviceInfo-based routing. Each base and size getter returns a
 * constant, and getPortMappings builds a new PortMapping array on every call from the channel
 * ranges of the device passed in. The same DeviceInfo is handed to the LayoutBase constructor and
 * also kept here, because the port table reads its fields long after construction.
 */
package blob.routing6;

import blob.device.DeviceInfo;

public final class DeviceLayout extends LayoutBase {

    private final DeviceInfo device;

    public DeviceLayout(DeviceInfo config) {
        super(config);
        this.device = config;
    }

    @Override
    public final int getEntrySize() {
        return 17;
    }

    @Override
    public final int getInputBase() {
        return 9;
    }

    @Override
    public final int getSendBase() {
        return 10;
    }

    @Override
    public final int getMixBase() {
        return 11;
    }

    @Override
    public final int getReturnBase() {
        return 12;
    }

    @Override
    public final int getBusBase() {
        return 13;
    }

    @Override
    public final int getAuxBase() {
        return 14;
    }

    @Override
    public final int getMasterBase() {
        return 15;
    }

    @Override
    public final int getFxBase() {
        return 26;
    }

    @Override
    public final int getMonitorBase() {
        return 25;
    }

    @Override
    public final int getAltBase() {
        return 35;
    }

    @Override
    public final PortMapping[] getPortMappings() {
        // Inputs and mixes share the same third argument, 22. The mixes entry is offset by twice
        // the inputs length, so with 16 inputs it starts at 32.
        return new PortMapping[]{
                new PortMapping(device.ioPorts, 0, 5, 0),
                new PortMapping(device.ioPorts, 1, 6, 0),
                new PortMapping(device.usb, 0, 18, 0),
                new PortMapping(device.sendBus, 0, 19, 0),
                new PortMapping(device.sLink, 0, 20, 0),
                new PortMapping(device.mixBus, 0, 21, 0),
                new PortMapping(device.inputs, 0, 22, 0),
                new PortMapping(device.mixes, 0, 22, device.inputs.length << 1),
                new PortMapping(device.aux, 0, 23, 0),
                new PortMapping(device.monitor, 0, 24, 0),
        };
    }
}
