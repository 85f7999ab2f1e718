/*
 * Streams the same reusable update packet to the client on a 50-tick interval timer, sending only
 * while the handler's ready flag is set. The handler is passed as the write callback, so a
 * successful write sets ready again.
 */
package blob.mirror;

import blob.packet.Packet;
import blob.packet.PacketHeader;
import blob.packet.UpdatePacket;
import blob.timeout.TimeoutListener;
import blob.timing.IntervalTimer;

import java.nio.ByteBuffer;

public final class MirrorTimeoutHandler implements TimeoutListener {

    private final MirrorHandler mirror;
    final IntervalTimer timer;
    final UpdatePacket encoder;

    public MirrorTimeoutHandler(MirrorHandler mirror) {
        encoder = new UpdatePacket(new PacketHeader());
        this.mirror = mirror;
        timer = new IntervalTimer(50);
        timer.listener = this;
    }

    @Override
    public final void timeout() {
        MirrorHandler handler;
        Packet packet;
        if (!(handler = mirror).ready) {
            return;
        }
        packet = encoder;
        handler.connection.connection.sendBytes2(ByteBuffer.wrap(packet.toBytes()), handler);
    }
}
