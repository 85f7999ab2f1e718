package blob.channel;

import blob.model.ConsoleModel;
import blob.protocol.Packet;
import blob.transport.SysexConnection;

import java.util.List;

/**
 * What a console tells about itself while a connection starts: the requests that ask for it, the
 * replies that fill it in, and the index of the console model it names.
 */
public abstract class DeviceIdentification extends ConsoleModel
{
    public int modelIndex = -1;

    public abstract String getDisplayName();

    public abstract List<Packet> createSysexMessages();

    public abstract int getRequestType();

    public abstract int getResponseLength();

    public abstract void parseVersion(Packet stub, Packet response);

    /**
     * Takes what it can from an identification reply; false when the packet is not one.
     */
    public abstract boolean parseIdentification(Packet sysex);

    /**
     * Sends the identification requests, and gives how many replies to wait for.
     */
    public abstract int send(SysexConnection connection);
}
