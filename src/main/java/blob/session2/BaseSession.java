/*
 * Abstract session that ties a Transport to a console: when settings are applied it wires the sync
 * task, the message sender, the channel registry and the meter decoder together, and afterwards it
 * turns incoming packets into model updates. The inherited settings field is used as the Transport
 * in every cast. Calls must come in order: onHeader sets the host, applySettings reads the host's
 * lock and meter, and onStart runs the subclass hooks subscribeAll and then onReady. onPacket
 * looks each packet up by object id in the registry, builds a "name/command" key with a decoded
 * value, and hands the matching value model to the sync task.
 */
package blob.session2;

import blob.zi.AbstractController;
import blob.zi.Settings;
import blob.buffer.BinaryBuffer;
import blob.channel3.ChannelFactory;
import blob.channel3.ChannelRegistry;
import blob.channel.DeviceIdentification;
import blob.channel3.MessageSender;
import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.config.ConfigMapper;
import blob.callback2.Callback;
import blob.control.CommandListener;
import blob.zl.ControlHandle;
import blob.mixer20.ChannelController;
import blob.listener.ConsoleListener;
import blob.crash.CrashLogger;
import blob.message.KeyValue;
import blob.mixer20.ChannelController;
import blob.model.ConsoleModel;
import blob.any.DefaultConsoleModel;
import blob.net.AddressEntry;
import blob.packet.ControlMessage;
import blob.protocol.Packet;
import blob.wu.Decoder;
import blob.transport.Transport;
import blob.model2.ValueModel;

public abstract class BaseSession extends AbstractController
implements ConsoleListener, CommandListener
{
    /**
     * Set by onHeader; applySettings dereferences it, so onHeader must have run first.
     */
    protected ChannelController<?> host;

    protected final SyncTask syncTask;

    protected ChannelFactory<?> channelFactory;

    protected ChannelRegistry registry;
    /**
     * Meter decoder taken from the host in applySettings and returned by getStats; it is null
     * until then.
     */
    private Level level;
    /**
     * One instance serves every packet, so each onPacket call overwrites its key, args and value.
     */
    private final KeyValue keyValue = new KeyValue();

    public BaseSession(final Transport transport)
    {
        super(transport );
        // onPacket searches this sender's models for a match, and applySettings points those
        // models at the controller's registry.
        this.engine = new MessageSender();
        this.syncTask = new SyncTask(transport);
    }

    @Override
    public final void onHeader(final ChannelController cs)
    {
        super.onHeader( cs );
        this.host = (ChannelController<?>) cs;
    }

    @Override
    public void applySettings(final Settings configuration)
    {
        // The factory comes from the host's lock, and its source becomes the console whose enabled
        // strips the sync walks.
        this.channelFactory = host.lock.get(ChannelFactory.class);
        ((MessageSender)this.engine).models = ((Transport) this.settings).controller.registry;

        this.registry = ((Transport) this.settings).controller.registry;
        this.syncTask.setSource( this.channelFactory.source() );
        // A disabled configuration makes the sync skip its subscribe stage and only request ids.
        this.syncTask.setSkipSubscribe(!configuration.enabled );
        this.syncTask.effects = ((Transport) this.settings).controller.registry;
        this.syncTask.device = this.host;
        this.syncTask.store = this.engine;
        this.syncTask.setListener( this );
        ((Transport) this.settings).addListener( this );
        ((Transport) this.settings).addCommandListener( this );
        // The host's meter must be a Level, or the cast throws ClassCastException; the same object
        // is then installed as the transport's decoder.
        this.level = (Level) this.host.getMeter();
        ((MessageSender)this.engine).models = ((Transport) this.settings).controller.registry;
        ((Transport) this.settings).setDecoder( this.level );
        // Superclass handling runs last, after all of the wiring above is in place.
        super.applySettings(configuration);
    }

    @Override
    public final Decoder getStats()
    {
        return this.level;
    }

    @Override
    public final ControlHandle getOutput()
    {
        return this.syncTask;
    }

    @Override
    public final void send(final byte[] payload)
    {
        ((Transport) this.settings).send( payload );
    }

    @Override
    public final AddressEntry getFilter()
    {
        // Each call wraps the transport's current address in a new entry.
        return new AddressEntry( ((Transport) this.settings).addressSource.current() );
    }

    public final Transport getTransport()
    {
        return (Transport) this.settings;
    }

    /**
     * A model object addressed to the connected console itself, by the identification's type and id.
     */
    protected final ConsoleModel createConsoleModel()
    {
        final DeviceIdentification device = ((Transport) this.settings).device;
        final ConsoleModel target = new DefaultConsoleModel();
        target.initialise( device.getTypeId(), device.getName(), -1 );
        target.setIndex( device.getId() );
        return target;
    }

    @Override
    public final ApplicationContext createOptions()
    {
        // Starts with an empty context, so a failed read still returns an object: if
        // ConfigMapper.read throws ApiException, the error goes to CrashLogger and the empty
        // context is returned.
        ApplicationContext result = new ApplicationContext();
        try
        {
            result = ConfigMapper.read( ((Transport) this.settings).device, false );
        }
        catch ( final ApiException e )
        {
            CrashLogger.report( e );
        }
        return result;
    }



    @Override
    public final void onPacket(final Packet event)
    {
        final int type = event.objectId;
        final DeviceIdentification device = ((Transport) this.settings).device;
        // Object id 100 carries configuration notices: a command equal to the device's request
        // type reports a mixer change, and one equal to its response length reports a channel
        // change; either returns with no model update.
        if ( type == 100 )
        {
            if ( event.command == ((Transport) this.settings).device.getRequestType() )
            {
                onStatusChanged( "Mixer configuration changed", false );
                return;
            }
            if (event.command == ((Transport) this.settings).device.getResponseLength() )
            {
                onStatusChanged( "Channel configuration changed", true );
                return;
            }
        }

        // Commands 8 and 9 never reach the model lookup.
        if ( event.command == 8 )
            return;
        if ( event.command == 9 )
            return;
        // A packet whose object id has no registered channel is dropped.
        final ConsoleModel object = this.registry.getChannelByType( event.objectId );
        if ( object == null )
            return;
        final KeyValue lc = this.keyValue;
        // For example, an object named "X" with command 3 gives the key "X/3".
        lc.key = object.getName() + "/" + Integer.valueOf( event.command );
        lc.args = new Object[]{event};
        final int size = event.payload.length;
        Object arg = null;
        // The payload is decoded by its length: one byte is read as unsigned (0 to 255), and two
        // bytes as a big-endian unsigned short, so {0x01, 0x02} gives 258; any other length, empty
        // included, is passed as the raw array.
        if ( size == 1 )
            arg = Integer.valueOf( event.payload[0] & 0xff );
        else if ( size == 2 )
            arg = Integer.valueOf( BinaryBuffer.BigEndian.readUnsignedShort(event.payload, 0) );
        else
            arg = event.payload;
        lc.value = arg;
        // Only a packet that matches a known value model is forwarded to the sync task, which
        // counts it toward progress.
        final ValueModel<?> obj2 = ((MessageSender)this.engine).findModel(lc);
        if ( obj2 == null )
            return;
        this.syncTask.onModel( obj2 );
    }

    @Override
    public final void onControl(final ControlMessage messageBuffer)
    {

    }

    @Override
    public final void onModelId(final int modelId)
    {

    }

    @Override
    public final void onCommand(final String commandName)
    {

    }

    /**
     * The startup sequence has completed: subscribes to the console, then reports the session
     * ready.
     */
    @Override
    public void onStart()
    {
        subscribeAll();
        onReady();
    }

    @Override
    public void onValue(final int value)
    {

    }

    @Override
    public void onText(final String text)
    {

    }

    /**
     * Subscribes to what the console sends; a console that sends without subscription needs none.
     */
    public void subscribeAll()
    {

    }

    /**
     * Runs once the session is subscribed.
     */
    public void onReady()
    {

    }

    @Override
    public final Callback callback() {
        // The transport itself serves as the callback.
        return (Transport) this.settings;
    }
}
