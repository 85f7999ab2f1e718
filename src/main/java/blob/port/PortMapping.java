package blob.port;

import blob.device.DeviceTable;
import blob.dw.Link;

/**
 * The ports of one slot of a rack, left and right: where the slot returns its signal (its
 * sources) and where it is fed from (its targets).
 */
public class PortMapping {
    public final int index;
    public final DeviceTable<?> table;
    public Link firstSource;
    public Link secondSource;
    public Link firstTarget;
    public Link secondTarget;

    public PortMapping(int index, DeviceTable<?> table) {
        this.index = index;
        this.table = table;
    }
}
