package blob.transport;

import blob.packet.ControlMessage;
import blob.protocol.Packet;

/**
 * The steps a connection goes through before it is ready: its state, how many replies it still
 * waits for, and what it does with each packet and control message until then.
 */
public abstract class Sequence {
    protected int state;
    protected int pending;
    protected Transport transport;
    protected SysexConnection sender;

    public abstract void start();

    public abstract void onPacket(Packet event);

    public abstract void onControl(ControlMessage control);
}
