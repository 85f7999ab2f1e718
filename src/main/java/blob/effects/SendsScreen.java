/*
 * Shows the sends of one channel as a paged mixer. On show it picks the channel, either the
 * selected one or the strip at channelIndex, collects its send options, builds new content and
 * gives the mixer those sources. When sendIndex is set, the content scrolls to the page holding
 * that send at its next layout. Unless the edit context is restricted, the menu adds mix
 * copy/reset and presets under a Setup group; presets need a pro license.
 */
package blob.effects;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.errors.StateException;
import blob.app.LauncherScreen;
import blob.app.App;
import blob.stage.ScreenManager;
import blob.menu.Handles;
import blob.mixui.CopyResetPanel;
import blob.mixer.Mixer;
import blob.toast.Toast;
import blob.options.Option;
import blob.channel2.AnchoredWidget;
import blob.presets.PresetDialog;
import blob.widget.Widget;

import java.io.IOException;

public class SendsScreen
    extends EffectScreen
{
    private SendsContent content;
    /**
     * Id of the send to scroll to on show, or -1 for none; it is handed to the content as its
     * pendingIndex.
     */
    public int sendIndex = -1;
    /**
     * When not -1, the index among the controller's strips of the channel to show instead of the
     * selected one.
     */
    public int channelIndex = -1;


    public SendsScreen( LauncherScreen screen, int tabId )
    {
        super( screen, 13 );
        super.tabId = tabId;
    }


    @Override public final void onShow()
    {
        super.onShow();

        // A negative or out-of-range index, or no strips at all, keeps the channel the base screen
        // chose.
        if( channelIndex >= 0 && controller.strips != null && channelIndex < controller.strips.length )
        {
            channel = controller.strips[ channelIndex ];
        }

        screenManager.showMessage( "Sends" );

        Option[] sends;

        // A channel without sends gets an empty option list, so the mixer still receives sources.
        if( !channel.hasSends() )
        {
            sends = new Option[ 0 ];
        }
        else
        {
            sends = channel.sendSource.getSends( controller );
        }

        // The content is built anew on every show and replaces the previous one.
        content = new SendsContent( screenManager );

        try
        {
            content.update( channel, controller );
            content.pendingIndex = sendIndex;
        }
        catch( StateException x )
        {
            return;
        }

        SendsContent target = content;
        Channel sendChannel = channel;
        ChannelController sendController = controller;
        Option[] sendOptions = sends;
        SendsContent mixerContent = target;
        // The mixer is disposed first and then given the controller, channel and send options.
        mixerContent.sendList.dispose();
        mixerContent.sendList.setSources( sendController, sendChannel, sendOptions );

        screenManager.activate( content );
    }


    @Override public final void onClose()
    {
        super.onClose();

        if( content != null )
        {
            content.dispose();
            content = null;
        }
    }


    @Override protected final void detach()
    {
        super.detach();

        if( content != null )
        {
            content.dispose();
        }
    }


    @Override public final void buildMenu( Handles items )
    {
        // In restricted mode no items are added, not even the base screen's.
        if(  app .editContext.settings.restricted )
        {
            return;
        }
        Handles group = items.addGroup( "Setup", "gear", 0 );
        addMixItems( group, items );

        super.buildMenu( items );
    }


    @Override public boolean handleAction( int actionId, Widget source )
    {
        switch( actionId )
        {
            case 49:
            {
                new CopyResetPanel( screenManager,
                                         controller ).showMenu();
                return true;
            }
            case 58:
            {
                // Without a pro license a toast is shown, and the action still counts as handled.
                if( !this.license.isPro() )
                {
                    Toast.show( screenManager,
                                 "Only available in pro version",
                                 0 );
                    return true;
                }

                try
                {
                    PresetDialog.PresetLibrary lib = new PresetDialog.PresetLibrary(  this.app 
                        .presetStore, this.controller );
                    new PresetDialog( this.screenManager,
                               this.controller,
                               this.license,
                               lib,
                               false ).showMenu();
                }
                catch( IOException e )
                {}
                return true;
            }
            default:
            {
                return super.handleAction( actionId, source );
            }
        }
    }


    public void addMixItems( Handles setupGroup, Handles items )
    {
        // Both items carry flag 2; handleAction reacts to their ids 49 and 58.
        setupGroup.addItem( 49, "Mix copy/reset", "copy", 2 );
        setupGroup.addItem( 58, "Mix Presets", "preset", 2 );
    }


    public static final class SendsContent
        extends AnchoredWidget
    {
        final Mixer sendList;
        int pendingIndex = -1;


        SendsContent( ScreenManager widgets )
        {
            super( widgets );
            sendList = new Mixer( widgets );
            addChild( sendList );
        }


        @Override public final void setBounds( float x,
                                               float y,
                                               float width,
                                               float height )
        {
            sendList.layout( x, y, width, height );

            // The scroll runs at the first layout after show, and pendingIndex is then reset so
            // later layouts leave the page alone.
            if( pendingIndex != -1 )
            {
                // scroll to the page holding the requested send
                Mixer mixer = sendList;
                int index = pendingIndex;
                for( int i = 0; i < mixer.sourceTracks.length; i++ )
                {
                    if( mixer.sourceTracks[ i ].id == index )
                    {
                        // The page is the track's position divided by the tracks per page; with 4
                        // visible, the track at position 9 lands on page 2. If no track has the
                        // id, the position stays unchanged.
                        mixer.positionValue.update( Integer.valueOf( i / mixer.visibleCount ), null );
                        break;
                    }
                }

                pendingIndex = -1;
            }
        }
    }
}
