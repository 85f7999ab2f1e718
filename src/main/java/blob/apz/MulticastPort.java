package blob.apz;

import blob.ar.UdpTransportImpl;

import java.net.InetAddress;
import java.net.NetworkInterface;

/**
 * The datagram port of a text-protocol session on a multicast group: the group is joined on the
 * chosen interface when the port opens, and sends go to the group until the port is pointed at
 * one console.
 */
public final class MulticastPort extends UdpTransportImpl
{
    public MulticastPort()
    {
        super( 0, -1 );
    }

    public void setNetworkInterface( final NetworkInterface networkInterface )
    {
        setInterface( networkInterface );
    }

    public void setRemotePort( final int port )
    {
        setPort( port );
    }

    /**
     * The group must be set before {@link #open()}, which joins it.
     */
    public void joinGroup( final InetAddress group )
    {
        connect( group );
    }
}
