/*
 * Shows the main mixer. On show it creates the header menu controller and follows the layer
 * selection of the app's layer controller. It lets the session editor edit unless the edit context
 * is restricted, and builds the mixer panel from a stored layout or a freshly built one. When the
 * setup wizard has not run yet and the controller is unconfigured, the wizard is posted for the
 * next frame and marked as run. When the wizard completes, preferences are saved and the panel is
 * rebuilt. In restricted mode the header's menu is replaced by four fixed items.
 */
package blob.effects;

import blob.app.AppBase;
import blob.aqo.MainThreadTask;
import blob.edit.EditContext;
import blob.effect.Effect;
import blob.nodes.LayoutEvent;
import blob.app.LauncherScreen;
import blob.layers.LayerState;
import blob.license.LicenseContext;
import blob.app.App;
import blob.menu.Handles;
import blob.mixmenu.MainMenu;
import blob.editor2.Layout;
import blob.editor2.PanelBuilder;
import blob.setup.SetupWizard;
import blob.probe.ProbeView;
import blob.settings7.MixerSettings;
import blob.model2.ValueModel;
import blob.widget.Widget;
import blob.ui3.WizardPopup;

import java.io.IOException;

public final class MixerScreen
    extends LayerModule
    implements WizardPopup.WizardCallback
{
    private Effect mixerPanel;
    private MainMenu mixerController;


    public MixerScreen( LauncherScreen launcher )
    {
        super( launcher, 6 );
        super.mode = 8;
    }


    @Override public final void onShow()
    {
        screenManager.setTitle( "Mixer" );

        LicenseContext licenseContext = (LicenseContext) this.context;
        mixerController = licenseContext.processors.createHeader( screenManager );

        // layerState is set here as well, since bind, the selection listener and onClose all use
        // it.
        LayerState controller1 = layerState = (LayerState)  app .layerController;

        ValueModel changeResult = controller1.selection();
        changeResult.addListener( this );

        // Applies the current selection now instead of waiting for a change.
        onLayerChanged( (Integer) changeResult.getValue() );

        EditContext editContext =  app .editContext;
        controller.getSession().getEditor().
            setEditable( !editContext.settings.restricted );


        mixerPanel = createMixerPanel();
        screenManager.activate( mixerPanel );

        bind( controller, layerState );

        MixerSettings settings;
        // The wizard is offered only once. After it has run, or when the controller is already
        // configured, showing ends here.
        if( (settings = ( app .preferences.mixerSettings) )
                .didRunSetupWizard() )
        {
            return;
        }

        if( !controller1.isUnconfigured() )
        {
            return;
        }

        SetupWizard wizard = new SetupWizard( screenManager,
            this, null );
        // Shown a frame later: the screen change that shows this screen closes the popups open in it.
        new MainThreadTask( wizard::show ).post();

        // The flag is recorded as soon as the wizard is posted, not when it completes, so a later
        // show skips the wizard even if this one is dismissed.
        settings.setDidRunSetupWizard( true );
    }


    @Override public final boolean handleAction( int actionId, Widget source )
    {
        return mixerController.handleMenuAction( actionId, source );
    }


    @Override public final void buildMenu( Handles items )
    {
        if(  app .editContext.settings.restricted )
        {
            items.addItem( 27, "Layers", "layers", 0 );
            items.addItem( 58, "Mix Presets", "preset", 0 );
            items.addItem( 5, "App", "gear", 0 );
            items.addItem( 36, "Disconnect", "disconnect", 0 );
            return;
        }

        mixerController.addMenuItems( items );
    }


    private ProbeView createMixerPanel()
    {
        Layout mixerLayout = null;

        // A layout stored under id 1 takes priority; without a layout store or a stored layout,
        // one is built.
        if(  app .layoutStore != null )
        {
            mixerLayout =  app .layoutStore.getLayout( 1 );
        }

        if( mixerLayout == null )
        {
            mixerLayout = createAdapter();
        }

        return new ProbeView( screenManager, mixerLayout );
    }


    private Layout createAdapter()
    {
        PanelBuilder builder;

        // Without a layout store the builder works detached from the app; otherwise it builds from
        // the store.
        if(  app .layoutStore == null )
        {
            builder = new PanelBuilder
                .DetachedPanelBuilder( (AppBase) app );
        }
        else
        {
            builder = new PanelBuilder
                (  app .layoutStore );
        }


        // Variant 1 is chosen only when the device supports layers and compact mode is on. For
        // example, layers supported with compact mode off gives 0.
        Layout adapter = builder.build(
            (  app .device.capabilities.supportsLayers
                  &&  app .preferences.compactMode )
            ? 1
            : 0 );

        // the first two entries are always enabled
        LayoutEvent[] events = adapter.getEvents();
        for( int i = 0; i < 2; i++ )
        {
            events[ i ].enabled = true;
        }

        return adapter;
    }


    @Override public final void onClose()
    {
        unbind();

        if( mixerPanel != null )
        {
            mixerPanel.dispose();
            mixerPanel = null;
        }

        if( layerState != null )
        {
            // Removing the selection listener stops layer selection changes from reaching a closed
            // screen.
            layerState.selection().removeListener( this );
            layerState.getBank().release( activeLayer );
        }
    }


    @Override public final void wizardCompleted( Object result )
    {
        SetupWizard.WizardState state = (SetupWizard.WizardState) result;
        MixerScreen screen = this;

        // Nothing is rebuilt if the panel is already closed. Otherwise the old panel is disposed,
        // preferences are saved, and a new panel is built, which re-reads preferences such as
        // compact mode.
        if( mixerPanel != null )
        {
            screen.mixerPanel.dispose();

            try
            {
                 screen.app .preferences.save();
            }
            catch( IOException x )
            {
                // A save failure is only printed; the panel is still rebuilt.
                x.printStackTrace();
            }

            screen.mixerPanel = screen.createMixerPanel();
            screen.screenManager.activate( screen.mixerPanel );
        }
    }
}
