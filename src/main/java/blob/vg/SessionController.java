/*
 * Controller for a device client that uses the scene command handler as its engine and the module
 * subscriber as its output handle. applySettings registers this object as the client's listener,
 * replaces the no-op byte sink with a decoder session and collects module names from the engine's
 * handler keys. It then starts the subscriber, queues a meter request and starts the heartbeat.
 * From then on, incoming values become engine lookups, received instances go to the subscriber,
 * raw bytes go to the decoder session and send passes bytes straight to the client.
 */
package blob.vg;

import blob.net.AddressEntry;
import blob.client2.DeviceClient;
import blob.client2.DeviceListener;
import blob.message2.EventMessage;
import blob.message2.Message;
import blob.schema2.Instance;
import blob.message.KeyValue;
import blob.wu.Decoder;
import blob.handler2.HandlerRegistry;
import blob.zh.SendQueue;
import blob.zi.AbstractController;
import blob.zi.Settings;
import blob.zl.ControlHandle;

import java.util.Map;
import java.util.Set;

public final class SessionController extends AbstractController<HandlerRegistry, DeviceClient>
        implements DeviceListener
{
    /**
     * One holder reused for every incoming value, overwritten on each call.
     */
    private final KeyValue valueHolder = new KeyValue();

    private final ModuleSubscriber filter;
    private final SendQueue heartbeat;

    private ByteSink dataHandler = new StreamDispatcher.NoOpSink();

    public SessionController( final DeviceClient settings )
    {
        super( settings );
        this.engine = new SceneCommandHandler();
        // The subscriber is given the same client as the controller, so its module requests go
        // through the controller's connection.
        this.filter = new ModuleSubscriber( settings );
        this.heartbeat = new SendQueue( settings.socket, 7000 );
    }

    @Override
    public final void applySettings( final Settings settings )
    {
        super.applySettings( settings );

        this.settings.listener7 = this;
        this.settings.onNodeChanged( this );

        // Before this point incoming bytes reach the no-op sink and are dropped.
        this.dataHandler = (ByteSink) this.context.createSession();

        // module names are the part of each key before the first '/'
        final Map options = this.engine.getHandlers();
        for( final String key : (Set<String>) options.keySet() )
        {
            // A key such as "Mixing/ch1" adds "Mixing", a key without '/' adds itself whole, and
            // repeated prefixes collapse in the set.
            this.filter.moduleNames.add( key.split( "/", 2 )[0] );
        }
        // Started only after every name is collected, because start reads moduleNames once.
        this.filter.begin();

        this.heartbeat.keepFirst();
        // The meter request is queued before the queue is started, with its parameters passed as
        // one text argument string.
        this.heartbeat.enqueue( EventMessage.create( "RequestMeter",
                                                     "metertype:unicast operation:start target:all interval:50 duration:10000"
        ).serialize().getData() );
        this.heartbeat.start();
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
        return this.dataHandler;
    }

    @Override
    public final ControlHandle getOutput()
    {
        return this.filter;
    }

    @Override
    public final void send( final byte[] data )
    {
        this.settings.send( data );
    }

    @Override
    public final AddressEntry getFilter()
    {
        return new AddressEntry( this.settings.socket.getRemoteAddress() );
    }

    @Override
    public final void onValueReceived( String label, Object value )
    {
        this.valueHolder.key = label;
        this.valueHolder.value = value;

        // The engine resolves the label and value to a model; the result is not kept here.
        this.engine.findModel( this.valueHolder );
    }

    @Override
    public final void onInstanceReceived( Instance instance )
    {
        // Forwarding instances is what lets the subscriber empty its pending list and finish.
        this.filter.onInstanceReceived( instance );
    }

    @Override
    public final void onBytes( byte[] data, int payloadSize )
    {
        this.dataHandler.handleBytes( data, payloadSize );
    }

    @Override
    public final void onPacketParsed( final Object payload )
    {
        final Message response;

        response = (Message) payload;
    }

}
