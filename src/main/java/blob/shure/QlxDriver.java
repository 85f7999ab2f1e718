/*
 * Reuses AxientDriver's discovery but keeps only QLX models and opens connections with its own
 * "qlxd4" argument; it reports type id 4 and one product.
 */
package blob.shure;

import blob.model.Device;
import blob.model.DeviceInfo;
import blob.connection2.BaseConnection;

import java.util.Collections;
import java.util.List;

public final class QlxDriver extends AxientDriver {

    @Override
    public final int getTypeId() {
        return 4;
    }

    @Override
    public final String getName() {
        return "QLX-D";
    }

    @Override
    public final List<DeviceInfo> getProducts() {
        return Collections.singletonList (
                new DeviceInfo ("QLX-D", "sh_qlxd")
        );
    }

    @Override
    public final BaseConnection createConnection (Device spec) {
        ShureConnection dev = new ShureConnection (spec, this, "qlxd4");
        dev.update();
        return dev;
    }

    @Override
    protected final void addDevice (DiscoveredDevice dev) {
        // The reverse of the parent's filter, so the two drivers never list the same model prefix.
        if (!dev.model.startsWith ("qlx"))
            return;

        devices.add(dev);
    }
}
