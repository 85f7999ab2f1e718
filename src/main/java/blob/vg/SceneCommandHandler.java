/*
 * Handler registry for scene operations and property writes on a device client. The constructor
 * registers four command entries keyed "lc", "sc", "rc" and "df"; each one builds a message from
 * its typed payload and sends the serialized bytes through the client captured in init. Added
 * value models are turned into typed properties and passed to the client's requestProperty under
 * the model's label. The client field is null until init, so neither the commands nor onAdded work
 * before init has run.
 */
package blob.vg;

import blob.message2.EventMessage;
import blob.message2.GenericMessage;
import blob.message2.Message;
import blob.message2.Property.Int32Property;
import blob.message2.Property.PropertyGroup;
import blob.message2.Property.StringProperty;
import blob.message2.Property.UInt16Property;
import blob.message2.Property.UInt32Property;
import blob.client2.DeviceClient;
import blob.model2.ValueModel;
import blob.mixer20.ChannelController;
import blob.vc.FileRequest;
import blob.vc.SceneDetails;
import blob.vc.SceneRecall;
import blob.handler2.HandlerRegistry;
import blob.zi.AbstractController;
import blob.command.CommandEntry;

public final class SceneCommandHandler
        extends HandlerRegistry
{
    private DeviceClient mixer;

    public SceneCommandHandler()
    {
        super();

        // Recall sends a RecallScene event that carries only the scene number, so scene 3 gives
        // "NUMBER:3".
        this.addListener( new CommandEntry<>( "lc", ( recall, o ) ->
        {
            final Message response;

            response = EventMessage.create(
                    "RecallScene",
                    "NUMBER:" + recall.number
            );
            this.mixer.send( response.serialize().getData() );

        }, SceneRecall.class ) );
        this.addListener( new CommandEntry<>( "sc", ( store, o ) ->
        {
            final Message response;

            // Title and comment go through escapeSpaces so that each stays one field in the
            // space-separated argument string.
            response = EventMessage.create( "StoreScene",
                                            "NUMBER:" + store.number + " " +
                                                    "TITLE:" + EventMessage.escapeSpaces( store.title ) + " " +
                                                    "COMMENT:" + EventMessage.escapeSpaces( store.comment )
            );
            this.mixer.send( response.serialize().getData() );

        }, SceneDetails.class ) );
        // Edit builds the same three fields as store but names the event EditScene.
        this.addListener( new CommandEntry<>( "rc", ( edit, o ) ->
        {
            final Message request;

            request = EventMessage.create( "EditScene",
                                           "NUMBER:" + edit.number + " " +
                                                   "TITLE:" + EventMessage.escapeSpaces( edit.title ) + " " +
                                                   "COMMENT:" + EventMessage.escapeSpaces( edit.comment )
            );

            this.mixer.send( request.serialize().getData() );

        }, SceneDetails.class ) );
        // File requests go out as a generic message rather than an event, with the type and group
        // values fixed as written.
        this.addListener( new CommandEntry<>( "df", ( scene, o ) ->
        {
            GenericMessage        request;
            PropertyGroup parent;

            request = new GenericMessage();
            request.type = "d000";

            parent = new PropertyGroup();
            parent.type = 517;
            parent.direction = 1;

            // The order matters: two UInt32 values, then the path and then the name as strings.
            parent.items.add( new UInt32Property( new int[]{ 0 } ) );
            parent.items.add( new UInt32Property( new int[]{ 240 } ) );
            parent.items.add( new StringProperty( scene.path ) );
            parent.items.add( new StringProperty( scene.name ) );

            request.properties = parent;

            this.mixer.send( request.serialize().getData() );

        }, FileRequest.class ) );

    }


    @Override
    public final void init( AbstractController<?, ?> controller, ChannelController<?> context )
    {
        super.init( controller, context );
        this.mixer = (DeviceClient) controller.getSettings();
    }

    @Override
    public final <T> void onAdded( final ValueModel<T> valueModel )
    {
        // Passing -1 matches neither special format, so floats added this way are sent as Int32.
        this.addHandler( valueModel, -1 );
    }

    @Override
    public final <T> void addHandler( final ValueModel<T> valueModel,
                                      final int format )
    {
        final String address = valueModel.getLabel();
        final T      value   = valueModel.getValue();

        // Each type is sent at most once; the early returns stop a value from matching more than
        // one branch.
        if( value instanceof String )
        {
            final String s = (String) value;
            this.mixer.requestProperty( address, new StringProperty( s ) );
            return;
        }

        if( value instanceof Float )
        {
            final Float f = (Float) value;

            // intValue truncates, so 12.8 with format 4 is sent as UInt16 [12], with format 3 as
            // UInt32 [12] and otherwise as Int32 [12].
            final int integer = f.intValue();
            if( format == 4 )
            {
                this.mixer.requestProperty( address, new UInt16Property( new int[]{ integer } ) );
            }
            else if( format == 3 )
            {
                this.mixer.requestProperty( address, new UInt32Property( new int[]{ integer } ) );
            }
            else
            {
                this.mixer.requestProperty( address, new Int32Property( new int[]{ integer } ) );
            }
            return;
        }

        if( value instanceof Integer )
        {

            final Integer integer = (Integer) value;
            // Integers are always sent as UInt32, whatever the format argument.
            this.mixer.requestProperty( address, new UInt32Property( new int[]{ integer } ) );
            return;

        }

        if( value instanceof Boolean )
        {

            final Boolean boolean32 = (Boolean) value;
            final int     number32;


            // Booleans go out as UInt32 1 or 0; values of any other type send nothing.
            number32 = boolean32 ? 1 : 0;
            this.mixer.requestProperty( address, new UInt32Property( new int[]{ number32 } ) );
        }
    }

}
