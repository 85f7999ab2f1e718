/*
 * Shows the mixer strips of one layer, picked by a saved index, as a fader section docked left of
 * a strip rack. On show it registers as a listener on the app's layer controller and builds a
 * per-layer state whose lock and position models are linked to the shared controller's models. A
 * layer change tears this down and rebuilds it. Action 53 switches those links off and on, and the
 * menu label shows whether they are bound. The index is persisted through loadParams and
 * saveParams.
 */
package blob.effects;

import blob.binding.ValueLink;
import blob.mix2.ChannelManager;
import blob.mixer20.ChannelController;
import blob.mixer20.RouteTarget;
import blob.context.Context;
import blob.effect.Effect;
import blob.app.LauncherScreen;
import blob.layers.Layer;
import blob.layers.LayerListener;
import blob.layers.LayerSource;
import blob.layers.LayerState;
import blob.layout6.DockLayout;
import blob.app.App;
import blob.stage.ScreenManager;
import blob.menu.Handles;
import blob.mixer.FaderSection;
import blob.settings7.MixerSettings;
import blob.config.ApplicationContext;
import blob.mixer.rack.StripRack;
import blob.widget.Widget;

public final class LayerScreen
    extends LayerModule
    implements LayerListener
{
    private LayerPanel layerPanel;
    private ValueLink< Boolean > lockState;
    private ValueLink< Integer > indexState;
    /**
     * Index into the layer controller's layers. It is saved under "layerIndex", and on load the
     * current value is the fallback when the key is absent.
     */
    public int layerIndex;
    private LayerState layerModel;


    public LayerScreen( LauncherScreen launcher )
    {
        super( launcher, 52 );
    }


    @Override protected final boolean showEditor()
    {
        return false;
    }


    @Override public final void loadParams( ApplicationContext state )
    {
        layerIndex = state.getInt( "layerIndex", layerIndex );
    }


    @Override public final void onShow()
    {
        layerModel = (LayerState)  app .layerController;
        layerModel.addListener( this );
        buildLayer();
    }


    private void buildLayer()
    {
        Layer layer = layerModel.getLayer( layerIndex );
        // An index with no layer leaves the screen through onBack and builds nothing, so no new
        // links or panel are made.
        if( layer == null )
        {
            onBack();
            return;
        }

        screenManager.setTitle( layer.getName() );
        layerState = new LayerContent( controller,
                                               app .channelManager,
                                              layerModel,
                                               app .preferences.mixerSettings );
        layerState.setTarget( new RouteTarget( layer ) );
        // The shared controller's lock and position models are each linked with this layer state's
        // own and bound at once. The menu and action 53 read only indexState's bound flag to
        // decide for both links.
        lockState = new ValueLink<>( layerModel.getLockModel(),
                                                              layerState.getLockModel() );
        indexState = new ValueLink<>( layerModel.getPositionModel(),
                                                              layerState.getPositionModel() );
        lockState.bind( true, true );
        indexState.bind( true, true );

        // The panel is only created when absent; onLayerChanged and onClose null it first, so a
        // rebuild gets a fresh panel for the new layer state.
        if( layerPanel == null )
        {
            layerPanel = new LayerPanel( screenManager, layerState );
        }

        // The screen also listens to this layer state's selection; disposeLayer removes that
        // listener before the state is replaced.
        layerState.selection().addListener( this );

        bind( controller, layerState );

        layerPanel.applySettings(  app .preferences.mixerSettings );

        screenManager.activate( layerPanel );
    }


    @Override public final void onClose()
    {
        // The layer listener is removed before disposal, so onLayerChanged can no longer call
        // buildLayer for this closed screen.
        unbind();

        if( layerModel != null )
        {
            layerModel.removeListener( this );
        }

        disposeLayer();
        layerPanel = null;
    }


    private void disposeLayer()
    {
        if( layerPanel != null )
        {
            layerPanel.dispose();
        }

        // Guarded on layerState because the links are created right after it in buildLayer; if
        // buildLayer returned early before any state existed, they were never made.
        if( layerState != null )
        {
            layerState.selection().removeListener( this );
            lockState.unbind();
            indexState.unbind();
        }
    }


    @Override public final void onLayerChanged()
    {
        // The old panel is disposed and dropped, so buildLayer creates a new one for the new layer
        // state instead of reusing it.
        disposeLayer();
        layerPanel = null;
        buildLayer();
    }


    @Override public final void saveParams( ApplicationContext state )
    {
        state.putInt( "layerIndex", layerIndex );
    }


    @Override public final void buildMenu( Handles items )
    {
        // Both items carry action 53. The label is "lock" while the position link is bound and
        // "unlocked" otherwise.
        if( indexState.bound )
        {
            items.addItem( 53, "SoF", "lock", 0 ).checkable = true;
        }
        else
        {
            items.addItem( 53, "SoF", "unlocked", 0 ).checkable = true;
        }
    }


    @Override public final boolean handleAction( int actionId, Widget source )
    {
        switch( actionId )
        {
            case 53:
            {
                // The position link's flag decides for both links, so the two are switched
                // together.
                if( indexState.bound )
                {
                    indexState.unbind();
                    lockState.unbind();
                }
                else
                {
                    indexState.bind( true, true );
                    lockState.bind( true, true );
                }
                screenManager.refreshScreen();
                return true;
            }
            default:
            {
                return false;
            }
        }
    }


    static final class LayerContent
        extends LayerState
    {
        private final LayerSource model;


        public LayerContent( ChannelController controller,
                             ChannelManager customizer,
                             LayerState model,
                             MixerSettings mixerSettings )
        {
            super( controller, customizer, mixerSettings );
            this.model = model;
        }


        /**
         * The layer count is delegated to the shared layer state passed in, not kept by this
         * per-layer copy.
         */
        @Override public final int getLayerCount()
        {
            return model.getLayerCount();
        }
    }


    static final class LayerPanel
        extends Effect
    {
        private final FaderSection gainPanel;
        private final StripRack eqPanel;


        public LayerPanel( ScreenManager widgets, LayerState layerState )
        {
            super( widgets );

            Context res = new Context( widgets );
            this.gainPanel = new FaderSection( widgets, layerState );
            this.eqPanel = new StripRack( widgets, layerState,
                                                  blob.clrouting.Dimens.stripWidth, true );
            super.addChild( gainPanel );
            super.addChild( eqPanel );
        }


        public final void applySettings( MixerSettings settings )
        {
            eqPanel.refresh();
            gainPanel.configure( settings.getMeterStyle(), settings.getFaderStyle() );
        }


        /**
         * Runs on every bounds change. The fader section is docked on the left and the strip rack
         * takes the center of the remaining bounds.
         */
        @Override public final void onBoundsChanged()
        {
            DockLayout layout = new DockLayout( 0.0F );
            layout.setLeft( gainPanel );
            layout.center = eqPanel;
            layout.layout( boundsX, boundsY, boundsWidth, boundsHeight );
        }
    }
}
