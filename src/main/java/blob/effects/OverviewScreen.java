/*
 * Shows an overview of the current channel through a scene panel, whose six widgets are updated
 * from the channel and controller on each show. Clicking a tile index opens the matching effect
 * screen from the license; indexes without a case, such as 4, do nothing. The content is created
 * once and registered in the Parts list while it lives. On close or detach it is removed, disposed
 * and dropped. Parts is a small list that finds the first held object of a given type.
 */
package blob.effects;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.errors.StateException;
import blob.app.LauncherScreen;
import blob.stage.ScreenManager;
import blob.channel2.AnchoredWidget;
import blob.channel2.ScenePanel;
import blob.clrouting.Attachable;

import java.util.ArrayList;
import java.util.List;

public final class OverviewScreen
    extends EffectScreen
    implements Attachable
{
    private OverviewContent overview;

    /**
     * The parts the screen holds while shown, found by their type.
     */
    public final Parts owner = new Parts();


    public OverviewScreen( LauncherScreen launcher, int tabId )
    {
        super( launcher, 8 );
        super.tabId = tabId;
    }


    @Override public final int getTabId()
    {
        // The tab id the constructor stored.
        return tabId;
    }


    @Override public final void onShow()
    {
        screenManager.showMessage( "Overview" );

        super.onShow();

        if( overview == null )
        {
            overview = new OverviewContent( screenManager, this );
            owner.add( overview );
        }

        // A StateException ends the show without activating the content; the content stays built
        // and registered for the next show.
        try
        {
            overview.update( channel, controller );
        }
        catch( StateException x )
        {
            return;
        }

        screenManager.activate( overview );
    }


    @Override public final void onClose()
    {
        super.onClose();

        // Removal from Parts comes before disposal, so find never returns a disposed content.
        if( overview != null )
        {
            owner.remove( overview );
            overview.dispose();
            overview = null;
        }
    }


    @Override protected final void detach()
    {
        super.detach();

        if( overview != null )
        {
            owner.remove( overview );
            overview.dispose();
            overview = null;
        }
    }


    /**
     * Each tile index maps to a fixed screen id: 0 to 9, 1 to 10, 2 to 11, 3 to 12, 5 to 14 and 6
     * to 40. Any other index leaves screen null, and nothing is shown.
     */
    @Override public final void onClick( int index )
    {
        EffectScreen screen = null;

        switch( index )
        {
            case 0:
            {
                screen = (EffectScreen) license.getScreen( 9 );
                break;
            }
            case 1:
            {
                screen = (EffectScreen) license.getScreen( 10 );
                break;
            }
            case 2:
            {
                screen = (EffectScreen) license.getScreen( 11 );
                break;
            }
            case 3:
            {
                screen = (EffectScreen) license.getScreen( 12 );
                break;
            }
            case 5:
            {
                screen = (EffectScreen) license.getScreen( 14 );
                break;
            }
            case 6:
            {
                screen = (EffectScreen) license.getScreen( 40 );
                break;
            }
        }

        if( screen != null )
        {
            screenManager.showNow( screen );
        }
    }


    static final class OverviewContent
        extends AnchoredWidget
    {
        private final ScenePanel meterPanel;


        OverviewContent( ScreenManager widgets, OverviewScreen receiver )
        {
            super( widgets );
            this.meterPanel = new ScenePanel( widgets, receiver );
            super.addChild( meterPanel );
        }


        @Override public final void update( Channel state,
                                               ChannelController< ? > controller )
            throws StateException
        {
            // The base update runs first, then each panel widget gets the same channel and
            // controller. A StateException from any of them skips the rest and reaches onShow.
            super.update( state, controller );

            ScenePanel meterPanel = this.meterPanel;
            meterPanel.statusWidget.update( state, controller );
            meterPanel.inventoryWidget.update( state, controller );
            meterPanel.mapWidget.update( state, controller );
            meterPanel.choiceWidget.update( state, controller );
            meterPanel.overlayWidget.update( state, controller );
            meterPanel.toolbarWidget.update( state, controller );
        }


        @Override public final void setBounds( float x,
                                               float y,
                                               float width,
                                               float height )
        {
            // The whole given area goes to the scene panel.
            meterPanel.layout( x, y, width, height );
        }
    }


    /**
     * Parts of a screen, each found by a type it has.
     */
    public static final class Parts
    {
        private final List< Object > parts = new ArrayList<>();


        public void add( Object part )
        {
            parts.add( part );
        }


        public void remove( Object part )
        {
            // Removes only the first equal occurrence, so a part added twice needs two removes.
            parts.remove( part );
        }


        /**
         * The first part of the type, or null.
         */
        public < T > T find( Class< T > type )
        {
            // Scans in insertion order, so when two parts match, the one added first wins;
            // isInstance also matches subclasses of the type.
            for( Object part : parts )
            {
                if( type.isInstance( part ) )
                {
                    return type.cast( part );
                }
            }
            return null;
        }
    }
}
