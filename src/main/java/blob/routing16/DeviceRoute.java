/*
 * A control marking a strip's route to one device channel; it keeps that channel, has type "rf"
 * and a constant path attribute built from the device id and the channel index.
 */
package blob.routing16;

import blob.devices.DeviceChannel;
import blob.model2.ConstantModel;
import blob.tree4.ControlBase;
import blob.tree4.Icons;

public class DeviceRoute extends ControlBase {
    public final DeviceChannel device;

    public DeviceRoute(DeviceChannel channel) {
        device = channel;
        getAttributes().type = "rf";
        setAttribute("path", new ConstantModel(Icons.path("rf", "devices", device.device.id, "ch", device.index)));
    }
}
