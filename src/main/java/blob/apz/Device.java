package blob.apz;

import blob.ar.ConnectAbortedException;
import blob.ar.Transport;
import blob.ar.TransportException;
import blob.keepalive.KeepAliveTask;
import blob.net.PacketParseListener;
import blob.zf.Connection;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A console session over the text protocol: each command goes out as one line, such as
 * "set <label> <value>", and each line the console sends back is split into a {@link Reply} for
 * the reply handlers. Packets that are not text are binary blocks and go to the listener as bytes.
 * The replies to "devinfo productname" and "devinfo version" fill in the product name and version;
 * the product name ends the handshake.
 */
public final class Device extends Connection<Device>
{
    public final MulticastPort port = new MulticastPort();
    public final Reader reader = new Reader();
    public final Connector connector = new Connector();
    /**
     * Watches that the console is still heard from; it sends nothing itself.
     */
    public final KeepAliveTask worker = new KeepAliveTask( port, this, 20000, 10000 )
    {
        @Override
        public byte[] createPayload()
        {
            return new byte[0];
        }
    };

    /**
     * The console's address; packets from any other sender on the group are dropped.
     */
    public InetAddress address;
    public String productName;
    public String version;
    /**
     * Receives the binary blocks.
     */
    public ReplyHandler listener6;

    private final List<ReplyHandler> replyHandlers = new CopyOnWriteArrayList<>();
    /**
     * The lines sent before the handshake ended; they go out again on each retry.
     */
    private final List<String> pending = new ArrayList<>();

    public Device()
    {
        port.setBufferSize( 2000 );
        port.setHandler( this );
        state.transports = new Transport[] { port };
    }

    public void addReplyHandler( final ReplyHandler handler )
    {
        replyHandlers.add( handler );
    }

    public void send( final String command )
    {
        if( state.state != 100 )
        {
            synchronized( pending )
            {
                pending.add( command );
            }
        }
        port.send( ( command + "\n" ).getBytes( StandardCharsets.UTF_8 ) );
    }

    public void close()
    {
        invoke();
        port.close();
    }

    @Override
    public void invoke()
    {
        state.abort();
        worker.stop();
    }

    @Override
    public void onPacket( final byte[] data, final int length, final InetAddress sender, final int senderPort )
    {
        if( address != null && sender != null && !address.equals( sender ) ) return;

        worker.lastActivity = System.nanoTime();
        if( isText( data, length ) )
        {
            reader.feed( data, length );
        }
        else if( listener6 != null )
        {
            listener6.onBytes( data, length );
        }
    }

    /**
     * Text is printable ASCII, tabs and line ends only.
     */
    private static boolean isText( final byte[] data, final int length )
    {
        for( int i = 0; i < length; i++ )
        {
            final int b = data[i] & 0xFF;
            if( b >= 0x7F || b < 0x20 && b != '\n' && b != '\r' && b != '\t' ) return false;
        }
        return length > 0;
    }

    /**
     * Joins the text of the packets into lines and hands each whole line, as a reply, to the
     * handler; a line split over two packets is kept until its end arrives.
     */
    public static final class Reader
    {
        public PacketParseListener<Reply> handler;
        private final StringBuilder line = new StringBuilder();

        void feed( final byte[] data, final int length )
        {
            line.append( new String( data, 0, length, StandardCharsets.UTF_8 ) );
            int end;
            while( ( end = line.indexOf( "\n" ) ) >= 0 )
            {
                String text = line.substring( 0, end );
                line.delete( 0, end + 1 );
                if( text.endsWith( "\r" ) ) text = text.substring( 0, text.length() - 1 );
                if( !text.isEmpty() && handler != null )
                {
                    handler.onPacketParsed( new Reply( text ) );
                }
            }
        }
    }

    /**
     * Takes the device info out of the replies and passes every reply on to the reply handlers.
     */
    public final class MessageHandler implements PacketParseListener<Reply>
    {
        @Override
        public void onPacketParsed( final Reply reply )
        {
            if( reply.isOk() && reply.tokens.size() >= 4 && reply.tokens.get( 1 ).text.equals( "devinfo" ) )
            {
                final String key = reply.tokens.get( 2 ).text;
                final String value = reply.tokens.get( reply.tokens.size() - 1 ).text;
                if( key.equals( "version" ) )
                {
                    version = value;
                }
                else if( key.equals( "productname" ) )
                {
                    productName = value;
                    state.setState( 100 );
                }
            }
            for( final ReplyHandler handler : replyHandlers )
            {
                handler.onPacketParsed( reply );
            }
        }
    }

    /**
     * Points the port at the console and waits for the handshake; each retry sends the lines of
     * the handshake again.
     */
    public final class Connector
    {
        private int retries;
        private InetAddress target;

        public void setRetries( final int retries )
        {
            this.retries = retries;
        }

        public void setTarget( final InetAddress target )
        {
            this.target = target;
        }

        public void connect() throws ConnectAbortedException, TransportException
        {
            if( target != null )
            {
                address = target;
                port.connect( target );
            }
            for( int attempt = 0; ; attempt++ )
            {
                synchronized( state )
                {
                    if( state.state != 100 && !state.closed )
                    {
                        try
                        {
                            state.wait( 8000 );
                        }
                        catch( InterruptedException ignored )
                        {
                        }
                    }
                }
                if( state.closed ) throw new ConnectAbortedException();
                if( state.state == 100 ) return;
                if( attempt >= retries )
                {
                    state.abort();
                    throw new TransportException( "Timeout occurred during handshake (" + state.state + ")" );
                }
                final List<String> lines;
                synchronized( pending )
                {
                    lines = new ArrayList<>( pending );
                }
                for( final String command : lines )
                {
                    port.send( ( command + "\n" ).getBytes( StandardCharsets.UTF_8 ) );
                }
            }
        }
    }
}
