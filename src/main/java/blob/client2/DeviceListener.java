package blob.client2;

import blob.net.PacketParseListener;
import blob.schema2.Instance;

/**
 * Told what a device client receives: values by name, instances, raw bytes and parsed packets.
 */
public interface DeviceListener extends PacketParseListener<Object> {
    void onValueReceived(String name, Object value);

    void onInstanceReceived(Instance instance);

    void onBytes(byte[] data, int length);
}
