package blob.graph;

import blob.device.DeviceTable;
import blob.devices.DeviceBlock;
import blob.dw.Link;

/**
 * A rack slot with ports, left and right: the inputs it is fed from (its targets) and the
 * outputs it returns on (its sources).
 */
public abstract class PortNode extends DeviceBlock {
    public final Link[] inputs = new Link[2];
    public final Link[] outputs = new Link[2];
    public final Link[] targets = inputs;
    public final Link[] sources = outputs;

    protected PortNode(DeviceTable<?> parent, int index) {
        super(parent, index);
    }
}
