package blob.transport;

import blob.channel.DeviceIdentification;
import blob.model.ConsoleModel;
import blob.protocol.Packet;

/**
 * The sending side of a console connection: requests for the values of a model object, packets
 * addressed to one, and the identification and system exclusive messages of the startup.
 */
public interface SysexConnection {
    void sendRequest(ConsoleModel target, int command, boolean subscribe, boolean force) throws SendException;

    void sendPacket(Packet packet, ConsoleModel target);

    void requestIdentification(DeviceIdentification device);

    void sendSysex(Packet packet, DeviceIdentification device);
}
