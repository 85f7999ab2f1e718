/*
 * Shows the console's general setup page. On first show it reads the general settings block from
 * the controller's connection, parses it into a config group and wraps that group in a resizable
 * panel holding a flow layout. Later shows reuse that panel until onClose disposes it. When the
 * connection has no such block, an empty config group is used, so the panel still opens.
 */
package blob.effects;

import blob.settings.ConfigGroup;
import blob.config.ConfigReader;
import blob.mixer20.ChannelSettings;
import blob.context.Context;
import blob.mixers.FlowLayout;
import blob.app.LauncherScreen;
import blob.stage.ScreenManager;
import blob.panels.ResizablePanel;
import blob.screen.Screen;
import blob.setup.SettingBlock;

public class GeneralSetupScreen
    extends Screen
{
    private GeneralSetupContent content;


    public GeneralSetupScreen( LauncherScreen screen )
    {
        super( screen, 75 );
    }


    @Override public void onShow()
    {
        screenManager.setTitle( "Console Setup" );
        screenManager.showMessage( "General" );

        // The content is built once and kept across repeated shows; onClose clears it, so the next
        // show reloads the settings from the connection.
        if( content == null )
        {
            ConfigGroup config = loadSetup();
            content = new GeneralSetupContent( screenManager,
                                                          config );
        }

        screenManager.activate( content );
    }


    @Override public final void onClose()
    {
        if( content != null )
        {
            content.dispose();
            content = null;
        }
    }


    protected ConfigGroup loadSetup()
    {
        SettingBlock setupCmd;
        // A missing block gives a new empty group rather than null, so the content constructor
        // always receives a config.
        if( ( setupCmd = controller.connection.find( ChannelSettings.general ) ) == null )
        {
            return new ConfigGroup();
        }

        ConfigGroup reader = ConfigReader.read( setupCmd.getData() );

        return reader;
    }


    static final class GeneralSetupContent
        extends ResizablePanel
    {
        private final FlowLayout panel;


        GeneralSetupContent( ScreenManager widgets, ConfigGroup config )
        {
            super( widgets );

            Context res = new Context( widgets );
            super.contentWidget.setBackground( res.palette.background.resolve() );

            this.panel = new FlowLayout( widgets, config );
            super.addChild( panel );
        }


        /**
         * The flow layout gets the whole area that the resizable panel hands to its children.
         */
        @Override public final void layoutChildren( float x, float y, float width, float height )
        {
            panel.layout( x, y, width, height );
        }
    }
}
