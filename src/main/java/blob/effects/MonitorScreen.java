/*
 * Shows the console's monitor setup: a global settings section followed by one strip per monitor
 * output. Each strip holds the monitor's visible sends, a knob, an enable button, two meters and a
 * mode selector. On show it reads the monitor settings from the connection and leaves the screen
 * when there are none. It builds the panel once and subscribes the driver's stats decoder with id
 * 4099; onClose unsubscribes with the same arguments and disposes the panel. Layout stacks the
 * global section and then the list of strips inside padding.
 */
package blob.effects;

import blob.button.Button;
import blob.buttons.MuteButton;
import blob.chart.Chart;
import blob.wu.Decoder;
import blob.mixer20.ChannelController;
import blob.mixer20.ChannelSettings;
import blob.context.Context;
import blob.effect.Effect;
import blob.knob.ArcKnob;
import blob.act.TextLabel;
import blob.app.LauncherScreen;
import blob.layout6.CompositeLayout;
import blob.layout.LayoutContext;
import blob.layout6.ListBuilder;
import blob.layout6.PaddingBox;
import blob.layout6.ListBuilder;
import blob.stage.ScreenManager;
import blob.meter2.ParameterMeter;
import blob.scene2.LayoutNode;
import blob.panels.ResizablePanel;
import blob.tree4.ParameterNode;
import blob.screen.Screen;
import blob.sections.SettingsSection;
import blob.editor.SidechainView.ModeSelector;
import blob.surface.SoloControls;
import blob.clrouting.Dimens;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

public final class MonitorScreen
    extends Screen
{
    private MonitorPanel monitorPanel;
    private Decoder monitorHandle;


    public MonitorScreen( LauncherScreen screen )
    {
        super( screen, 65 );
    }


    @Override public final void onShow()
    {
        screenManager.setTitle( "Console Setup" );
        screenManager.showMessage( "Monitor Setup" );

        SoloControls settings = controller.connection.get(
            ChannelSettings.MonitorSettings.monitor );
        // With no monitor settings on this connection the screen navigates back, and nothing is
        // built or subscribed on a first show, so onClose finds monitorHandle still null.
        if( settings == null )
        {
            screenManager.navigateBack();
            return;
        }

        if( monitorPanel == null )
        {
            monitorPanel = new MonitorPanel( screenManager, controller, settings );
        }

         // Subscribed on every successful show and unsubscribed in onClose with the same id and an
         // empty array, so the two calls must stay matched.
         monitorHandle
             = controller.getDriver().getStats();
         monitorHandle.subscribe(
            4099, new int[ 0 ] );

        screenManager.activate( monitorPanel );
    }


    @Override public final void onClose()
    {
        // Guarded because a show that navigated back on first use never subscribed.
        if( monitorHandle != null )
        {
            monitorHandle.unsubscribe(
                4099, new int[ 0 ] );
        }

        if( monitorPanel != null )
        {
            monitorPanel.dispose();
            monitorPanel = null;
        }
    }


    static final class MonitorPanel
        extends ResizablePanel
    {
        final MonitorContent content;


        public MonitorPanel( ScreenManager widgets, ChannelController< ? > controller, SoloControls settings )
        {
            super( widgets );

            Context res = new Context( widgets );
            super.contentWidget.setBackground( res.palette.background.resolve() );
            this.content = new MonitorContent( widgets, controller,
                                                        settings );
            super.addChild( content );
        }


        @Override public final void layoutChildren( float x, float y, float width, float height )
        {
            content.layout( x, y, width, height );
        }
    }


    static final class MonitorContent
        extends Effect
    {
        private final SettingsSection globalSection;
        private final List< ChannelStrip > channels
            = new ArrayList<>();


        public MonitorContent( ScreenManager widgets, ChannelController< ? > controller, SoloControls settings )
        {
            super( widgets );
            globalSection = new SettingsSection( widgets, settings,
                                                                 "Global" );
            addChild( globalSection );

             // One ChannelStrip per monitor, in the order the settings list them; with no monitors
             // only the global section shows.
             SoloControls.Monitor[] monitors = settings.getChannels();
             int channelCount = monitors.length;

            for( int channelIndex = 0; channelIndex < channelCount; channelIndex++ )
            {
                SoloControls.Monitor monitor = monitors[ channelIndex ];

                ChannelStrip channel = new MonitorContent.ChannelStrip(
                    widgets, controller, monitor );
                OscillatorBank channelPanel = channel.channelPanel;

                // The knob is bound to the monitor's level option and the button to its enabled
                // option; the two meters show the primary and secondary sources.
                channelPanel.panControl.bindSource(
                    monitor.getSetting(
                        ChannelSettings.MonitorSettings.MonitorOptions.level ) );
                channelPanel.meterControl.bind(
                    monitor.getSetting(
                        ChannelSettings.MonitorSettings.MonitorOptions.enabled ) );
                channelPanel.levelA.setSource( monitor.getPrimary() );
                channelPanel.levelB.setSource( monitor.getSecondary() );
                // The inner panel stays visible if the knob, the button or the first meter is
                // visible; the second meter's visibility is not checked here.
                channelPanel.setVisible( channelPanel.panControl.isVisible()
                                  || channelPanel.meterControl.isVisible()
                                  || channelPanel.levelA.isVisible() );
                // The mode option goes to this selector, which is why ChannelStrip skips the child
                // named like mode when making send sections.
                channel.balanceControl.setSource(
                    monitor.getOption(
                        ChannelSettings.MonitorSettings.MonitorOptions.mode ) );

                addChild( channel );
                this.channels.add( channel );
            }
        }


        @Override public final void onBoundsChanged()
        {
            LayoutContext grid = layoutContext();
            // column1 is set to one column; column2 keeps whatever column count createList gives
            // and holds the strips.
            ListBuilder column1 = grid.createList( 1, 0, Dimens.spacing );
            column1.columns = 1;

            ListBuilder column2 = grid.createList( 1, 0, Dimens.spacing );
            for( ChannelStrip channel : channels )
            {
                column2.addChild( channel );
            }

            // The global section is added first, then the whole strip list as a single child after
            // it.
            column1.add( globalSection );
            column1.addChild( column2.getLayout() );

            // The padding box wraps the full stack and is laid out over the content's bounds each
            // time they change.
            new PaddingBox( column1.getLayout() ).getLayout().layout( boundsX, boundsY, boundsWidth, boundsHeight );
        }


        static final class ChannelStrip
            extends Effect
        {
            final TextLabel levelSection;
            final List< SettingsSection > routes
                = new ArrayList<>();
            final OscillatorBank channelPanel;
            final ModeSelector balanceControl
                = new ModeSelector( context );
            final Chart stateControl
                = new Chart( context );


            public ChannelStrip( ScreenManager widgets, ChannelController< ? > controller, SoloControls.Monitor monitor )
            {
                super( widgets );

                // The chart is added first and later becomes the second part of the strip's
                // CompositeLayout, after the name label.
                super.addChild( stateControl );

                levelSection = new TextLabel( widgets,
                                                          monitor.getName() );
                super.addChild( levelSection );

                // Hidden children and the child named like the mode option are skipped. Each
                // remaining child becomes a SettingsSection titled by its label and is kept in
                // routes for layout.
                for( ParameterNode send : monitor.getChildren() )
                {
                    if( send.getAttributes().isHidden()
                         || send.getName()
                        .equals( ChannelSettings.MonitorSettings.MonitorOptions.mode.name ) )
                    {
                        continue;
                    }

                    SettingsSection sendWidget = new SettingsSection(
                        widgets, send, send
                        .getLabel() );
                    super.addChild( sendWidget );
                    routes.add( sendWidget );
                }

                channelPanel = new OscillatorBank( widgets, controller );
                super.addChild( channelPanel );

                super.addChild( balanceControl );
            }


            @Override public final LayoutNode buildLayout()
            {
                ListBuilder outputList
                    = new ListBuilder( 0, Dimens.spacing );
                outputList.crossAlignment = 1;

                // A visible inner panel is reset and given a minimum height of two rows before it
                // is added; for example, a row height of 40 gives 80. A hidden panel takes no
                // place in the list.
                if( channelPanel.isVisible() )
                {
                    channelPanel.resetSize();
                    channelPanel.setMinHeight( Dimens.rowHeight * 2.0f );
                    outputList.addChild( channelPanel );
                }

                // Send sections follow the inner panel in the order they were created.
                for( Widget send : routes )
                {
                    outputList.addChild( send );
                }

                if( balanceControl.isVisible() )
                {
                    outputList.add( balanceControl );
                }

                // The name label, the chart and the output list are combined into one node, which
                // is returned as the strip's layout.
                LayoutNode column = new CompositeLayout( levelSection, stateControl,
                                                                outputList.getLayout() ).getLayout();

                return column;
            }
        }


        static final class OscillatorBank
            extends Effect
        {
            final ParameterMeter levelA;
            final ParameterMeter levelB;
            final ArcKnob panControl = new ArcKnob( context );
            private final Chart lockBar
                = new Chart( context );
            final Button meterControl = new MuteButton( context );


            public OscillatorBank( ScreenManager widgets, ChannelController< ? > controller )
            {
                super( widgets );

                meterControl.focusable = false;
                levelA = new ParameterMeter( widgets,
                                                              controller );
                levelB = new ParameterMeter( widgets,
                                                              controller );

                super.addChild( lockBar );
                super.addChild( levelA );
                super.addChild( levelB );
                super.addChild( panControl );
                super.addChild( meterControl );
            }


            @Override public final LayoutNode buildLayout()
            {
                ListBuilder toolRow
                    = new ListBuilder( 0, Dimens.spacing );

                toolRow.addChild( panControl );
                toolRow.addChild( meterControl );

                ListBuilder meterRow
                    = new ListBuilder( 0, Dimens.spacing );
                // Two columns let both meters share a row; a hidden meter is left out of the row.
                meterRow.columns = 2;

                if( levelA.isVisible() )
                {
                    meterRow.addChild( levelA );
                }
                if( levelB.isVisible() )
                {
                    meterRow.addChild( levelB );
                }

                ListBuilder stackLane
                    = new ListBuilder( 0, Dimens.spacing );
                stackLane.addChild( meterRow.getLayout() );
                stackLane.addChild( toolRow.getLayout() );

                // The null first part means no label here: the bar chart and the stack of meters
                // over controls form the panel.
                LayoutNode column = new CompositeLayout
                    ( null,
                        lockBar, stackLane.getLayout()
                    ).getLayout();

                return column;
            }
        }
    }
}
