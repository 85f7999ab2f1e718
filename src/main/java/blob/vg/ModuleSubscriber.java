/*
 * Control handle that loads a set of named modules from the device client and completes once each
 * one has answered. start maps every collected name to a short code, records the code and name
 * pair in the client's property store, asks the property dispatcher for the module and adds the
 * name to a pending list. onInstanceReceived removes the answering module's title from that list
 * and finishes the handle when the list is empty. HandlerRegistry.verbose is on from start until
 * completion or stop. moduleNames has to be filled before start runs.
 */
package blob.vg;

import blob.client2.DeviceClient;
import blob.client2.DeviceListener;
import blob.message2.Message;
import blob.schema2.Instance;
import blob.util.Pair;
import blob.handler2.HandlerRegistry;
import blob.zl.ControlHandle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ModuleSubscriber
        extends ControlHandle
        implements DeviceListener
{

    private final DeviceClient mixer;

    private final List<String>  pendingNames = new ArrayList<>();
    /**
     * Package-private so the session controller can fill it from handler keys; as a set, a name
     * added twice is requested only once.
     */
    Set<String> moduleNames  = new HashSet<>();

    public ModuleSubscriber( final DeviceClient settings )
    {
        super( 10000 );
        this.mixer = settings;
    }

    @Override
    public final void start()
    {
        // A handle cancelled before start finishes at once without requesting anything.
        if( this.cancelled )
        {
            this.finish();
            return;
        }

        String name;
        String code;

        HandlerRegistry.verbose = true;

        for( final String item : this.moduleNames )
        {
            name = item;
            code = null;

            switch( name )
            {
                case "Mixing":

                    code = "MMIX";
                    break;
                case "Property":

                    code = "MPRO";
                    break;
                case "FX":

                    code = "MFX";
                    break;
                case "Processing":

                    code = "MPRC";
                    break;
                case "StaticSetup":

                    code = "MSTA";
                    break;
                case "Setup":

                    code = "MSUP";
                    break;
                case "Volatile":

                    code = "MVOL";
                    break;
                case "SceneStatus":

                    code = "MSCS";
                    break;
                case "SceneList":

                    code = "MSCL";
                    break;
                case "PremiumRack":

                    code = "MPR";
                    break;
            }

            // An unrecognised name throws after any earlier names in the loop have already been
            // requested and marked pending.
            if( code == null )
            {
                throw new RuntimeException();
            }
            // Locks the same monitor as onInstanceReceived, so additions and removals on the
            // pending list do not interleave.
            synchronized( this )
            {
                // add to the list
                this.pendingNames.add( name );
            }
            this.mixer.propertyStore.entries.add( new Pair( code, name ) );
            this.mixer.propertyDispatcher.requestModule( code, name );
        }
    }

    @Override
    public final void stop()
    {

        // Stopping early also switches verbose off, as normal completion does.
        HandlerRegistry.verbose = false;

    }

    @Override
    public final void onInstanceReceived( final Instance instance )
    {
        // Instances that arrive while the handle is inactive are ignored and do not touch the
        // timeout.
        if( ! this.isActive() ) return;

        final String currentName;

        // The group header title is matched against the requested names; a title that is not
        // pending leaves the list unchanged.
        currentName = instance.group.header.title;

        // Every received instance restarts the timeout, so a slow but steady load does not expire.
        this.resetTimeout();

        synchronized( this )
        {
            this.pendingNames.remove( currentName );
        }
        // Once the last pending module has answered, verbose is switched off and the handle
        // finishes.
        if( this.pendingNames.isEmpty() )
        {
            HandlerRegistry.verbose = false;
            this.finish();
        }
    }

    @Override
    public final void onBytes( final byte[] data, final int payloadSize )
    {
    }

    @Override
    public final void onValueReceived( final String label, final Object value )
    {

    }

    @Override
    public final void onPacketParsed( final Object payload )
    {
        final Message response;

        response = (Message) payload;
    }

}
