package blob.view;

import blob.device.DeviceTable;
import blob.dw.Link;
import blob.port.PortMapping;

/**
 * The port mapping of a rack slot under the names of its outputs and inputs, left and right.
 */
public class NodeView extends PortMapping {
    public Link outLeft;
    public Link outRight;
    public Link inLeft;
    public Link inRight;

    public NodeView(int index, DeviceTable<?> table) {
        super(index, table);
    }
}
