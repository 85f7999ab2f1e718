/*
 * Runs the connection handshake as a state machine over the inherited state and pending fields.
 * Each awaited reply calls advance, which only moves to the next state once pending reaches zero.
 * State 0 sends two control messages carrying the connection id, and state 1 requests
 * identification. State 2 sends the device's sysex messages one at a time, and each version reply
 * consumes the oldest one. State 3 waits for as many replies as device.send reports and then
 * signals that startup is complete.
 */
package blob.session2;

import blob.buffer.BinaryBuffer;
import blob.channel.DeviceIdentification;
import blob.packet.ControlMessage;
import blob.protocol.Packet;
import blob.transport.Sequence;

import java.util.ArrayList;
import java.util.List;

public final class StartupSequence extends Sequence
{

    private List<Packet> queue = new ArrayList<>();

    @Override
    public final void start()
    {
        this.state = 0;
        // Only one reply is awaited, so the first reply that reaches advance moves on to
        // identification.
        this.pending = 1;
        final ControlMessage cmd1 = new ControlMessage();
        cmd1.data = new byte[] { 1, 3, 0, 0 };
        // The connection id is written big-endian into bytes 2 and 3, so id 258 gives {1, 3, 1,
        // 2}.
        BinaryBuffer.BigEndian.writeUnsignedShort(cmd1.data, 2, this.transport.connection.getId() );
        this.transport.send(cmd1.encode().toBytes());
        final ControlMessage cmd2 = new ControlMessage();
        cmd2.data = new byte[] { 4, 3, 0, 0 };
        BinaryBuffer.BigEndian.writeUnsignedShort(cmd2.data, 2, this.transport.connection.getId() );
        this.transport.send(cmd2.encode().toBytes());
    }

    public final void resetSequence()
    {
        final DeviceIdentification device = this.transport.device;
        this.sender.requestIdentification(device);
        this.pending = 1;
        this.state = 1;
    }

    @Override
    public final void onPacket(final Packet event)
    {
        // A packet for object 100 with a nonzero status belongs to the handshake: command 2 pairs
        // the oldest queued sysex request with this response for version parsing, and any packet
        // the device accepts as identification also advances.
        if ( event.status != 0 && event.objectId == 100 )
        {
            if ( event.command == 2 )
            {
                final Packet request = this.queue.remove( 0 );
                final Packet response = event;
                this.transport.device.parseVersion(request, response);
                advance();
                return;
            }
            if ( this.transport.device.parseIdentification(event))
            {
                advance();
                return;
            }
        }
        // Every other packet is dispatched as usual; commands 8 and 3 do not count as handshake
        // replies, and any other command advances.
        this.transport.dispatchPacket(event);
        if ( event.command == 8 )
            return;
        if ( event.command == 3 )
            return;
        advance();
    }

    @Override
    public final void onControl(final ControlMessage control)
    {
        // A four-byte control that starts with 2, 3 reports the page: bytes 2 and 3 are read as a
        // big-endian page id, so {2, 3, 0, 5} gives page 5, and the report counts as a handshake
        // step.
        if ( control.data.length == 4 && control.data[0] == 2 && control.data[1] == 3 )
        {
            final int pageId = BinaryBuffer.BigEndian.readUnsignedShort( control.data, 2 );
            this.transport.onPageChanged( pageId );
            advance();
            return;
        }
        this.transport.dispatchControl( control );
    }

    private void advance()
    {
        this.pending--;
        if ( this.pending > 0 )
            return;
        final DeviceIdentification device = this.transport.device;
        if ( this.state == 0 )
        {
            resetSequence();
            return;
        }
        if ( this.state == 1 )
        {
            // A negative model index leaves the sequence waiting in state 1.
            if ( device.modelIndex < 0)
                return;
            this.queue = device.createSysexMessages();
            final Packet event = this.queue.get( 0 );
            this.sender.sendSysex(event, device );
            this.pending = 1;
            this.state = 2;
            return;
        }
        if ( this.state == 2 )
        {
            if ( !this.queue.isEmpty() )
            {
                final Packet event2 = this.queue.get(0);
                this.sender.sendSysex(event2, device);
                return;
            }
            // device.send returns how many replies must come in before startup completes.
            this.pending = device.send( this.sender );
            this.state = 3;
            return;
        }
        if ( this.state == 3 )
        {
            this.transport.onStartupComplete();
            return;
        }
    }
}
