/*
 * Drives a device that speaks a text command protocol. The engine is a SetCommandSender, and the
 * get sender wraps that same object, so both write through one device. applySettings registers
 * this controller as the reply handler, swaps in a decoder session for raw bytes, hands the
 * engine's unhandled handler keys to the get sender and starts the heartbeat queue. Parsed replies
 * that are not NOTIFY, are OK and are "get" answers become a key/value lookup on the engine, and
 * the result goes to the get sender while it is active. Raw bytes go straight to the session sink.
 */
package blob.vf;

import blob.net.AddressEntry;
import blob.apz.Device;
import blob.apz.Reply;
import blob.apz.ReplyHandler;
import blob.message.KeyValue;
import blob.model2.ValueModel;
import blob.vg.ByteSink;
import blob.vg.StreamDispatcher;
import blob.wu.Decoder;
import blob.handler2.HandlerRegistry;
import blob.zh.SendQueue;
import blob.zi.AbstractController;
import blob.zi.Settings;
import blob.zl.ControlHandle;

public final class RemoteController
        extends AbstractController<HandlerRegistry, Device>
        implements ReplyHandler
{
    /**
     * One holder reused for every lookup, so each buildRequest overwrites the key and value left
     * by the previous reply.
     */
    private final KeyValue request = new KeyValue();
    private final SendQueue heartbeat;

    private final GetCommandSender getSender;
    private ByteSink         client = new StreamDispatcher.NoOpSink();

    public RemoteController( final Device settings )
    {
        super( settings );
        this.engine = new SetCommandSender();
        // The cast relies on the engine assigned just above; the get sender then reads its device
        // field, which is only set once the engine's init has run.
        this.getSender = new GetCommandSender( (SetCommandSender) this.engine );
        this.heartbeat = new SendQueue( settings.port, 7000 );
    }

    @Override
    public final void applySettings( final Settings settings )
    {
        super.applySettings( settings );
        this.settings.listener6 = this;
        this.settings.addReplyHandler( this );
        // Until this point the no-op sink drops every byte passed to onBytes.
        this.client = (ByteSink) this.context.createSession();
        // Every key the engine has no handler for yet is handed to the get sender.
        this.getSender.subscribeAll( this.engine.getUnhandledHandlers().keySet() );
        this.heartbeat.keepFirst();
        this.heartbeat.start();
    }

    private ValueModel<?> buildRequest( final Reply reply, final Reply.Token value )
    {
        // The key is tokens 2, 3 and 4 joined by single spaces, so tokens "a", "b", "c" give "a b
        // c"; with fewer than five tokens the key is empty.
        this.request.key = reply.tokens.size() < 5 ?
                "" :
                reply.tokens.get( 2 ).text + " " + reply.tokens.get( 3 ).text + " " + reply.tokens.get( 4 ).text;

        // Quoted tokens stay text; others must parse as int, so "12" becomes 12 while "1.5" or
        // "on" returns null and the caller drops the reply.
        if( value.quoted )
        {
            this.request.value = value.text;
        }
        else
        {
            try
            {
                this.request.value = Integer.parseInt( value.text );
            }
            catch( NumberFormatException e )
            {
                return null;
            }

        }
        // The engine resolves the filled holder to a value model, which may be null if nothing
        // matches.
        return this.engine.findModel( this.request );
    }

    @Override
    public final void reset()
    {
        super.reset();
        this.heartbeat.stop();

    }

    @Override
    public final Decoder getStats()
    {
        return this.client;
    }

    @Override
    public final ControlHandle getOutput()
    {
        return this.getSender;
    }

    @Override
    public final void send( final byte[] data )
    {

    }

    @Override
    public final AddressEntry getFilter()
    {
        // The filter is built from the remote address of the device's port.
        return new AddressEntry( this.settings.port.getRemoteAddress() );
    }

    @Override
    public final void onBytes( final byte[] bytes, final int payloadSize )
    {
        this.client.handleBytes( bytes, payloadSize );
    }

    @Override
    public final void onPacketParsed( final Object payload )
    {
        final Reply  in;
        ValueModel<?> response;

        in = (Reply) payload;

        // Replies with fewer than five tokens are dropped, so indices 1 to 4 and the last token
        // always exist below.
        if( in.tokens.size() < 5 ) return;

        if( !(in.tokens.isEmpty() ? false : in.tokens.get( 0 ).text.equals( "NOTIFY" )) )
        {

            // Only successful "get" answers are handled here; any other reply that is not NOTIFY
            // is ignored.
            if( in.isOk() && in.tokens.get( 1 ).text.equals( "get" ) )
            {
                // For a get answer the value is the last token.
                response = this.buildRequest( in, in.tokens.get( in.tokens.size() - 1 ) );
                if( response == null ) return;

                // Values arriving while the get sender is inactive are looked up but not passed
                // on.
                if( this.getSender.isActive() )
                {
                    this.getSender.onValue( response );
                }
            }
        }
        else if( in.tokens.get( 1 ).text.equals( "set" ) )
        {
            // In a NOTIFY "set" the value sits in the second-to-last token; the engine lookup
            // runs, and nothing is forwarded.
            response = this.buildRequest( in, in.tokens.get( in.tokens.size() - 2 ) );
            if( response == null ) return;
        }

    }

}
