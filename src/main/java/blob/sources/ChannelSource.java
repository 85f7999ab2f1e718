package blob.sources;

import blob.bound.BoundedParameter;
import blob.device.Device;

import java.util.List;

/**
 * Offers the channels whose output can be sent to devices.
 */
public interface ChannelSource {

    ChannelEntry[] getChannels();

    /**
     * One channel: the devices it can be sent to and its output parameter.
     */
    interface ChannelEntry {

        List<Device> getDevices();

        BoundedParameter getOutput();
    }
}
