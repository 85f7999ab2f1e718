package blob.effects;

import blob.aqo.MainThreadTask;
import blob.app.LauncherScreen;
import blob.channel.Channel;
import blob.license.LicenseContext;
import blob.mix.MixService;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.screen.Screen;

/**
 * A screen for one section of the selected channel. On show it takes the selected channel and the
 * console's controller; while shown, a change of the selected channel detaches it and shows it
 * again for the new one.
 */
public abstract class EffectScreen extends Screen
{
    /**
     * The tab this screen stands for among the channel's sections.
     */
    public int tabId;

    protected final LicenseContext license;

    protected Channel channel;

    /**
     * The selected channel again, under the name the channel modules read it by.
     */
    protected Channel selectedStrip;

    private ValueModel< Channel > selection;

    private final ChangeListener< Channel > selectionListener = ( selected, source ) -> {
        if( selected != null && selected != channel )
        {
            new MainThreadTask( () -> {
                detach();
                onShow();
            } ).runOrPost();
        }
    };

    /**
     * The channel whose name the title follows, and the listener that follows it.
     */
    private Channel named;

    private final ChangeListener< String > nameListener = ( name, source ) -> new MainThreadTask( this::showName ).runOrPost();

    public EffectScreen( LauncherScreen launcher, int id )
    {
        super( launcher, id );
        license = (LicenseContext) context;
    }

    public int getTabId()
    {
        return tabId;
    }

    @Override public void onShow()
    {
        MixService mix = (MixService) service;
        controller = mix.player;
        channel = mix.channelState.channelSelect.getValue();
        selectedStrip = channel;
        if( selection == null )
        {
            selection = mix.channelState.channelSelect;
            selection.addListener( selectionListener );
        }
        forgetName();
        named = channel;
        if( named != null )
        {
            named.header.labelModel.addListener( nameListener );
        }
        showName();
    }

    /**
     * Shows the channel's name as the title, as the channel modules do.
     */
    private void showName()
    {
        screenManager.setTitle( channel == null ? "" : channel.toString() );
    }

    private void forgetName()
    {
        if( named != null )
        {
            named.header.labelModel.removeListener( nameListener );
            named = null;
        }
    }

    @Override public void onClose()
    {
        forgetName();
        if( selection != null )
        {
            selection.removeListener( selectionListener );
            selection = null;
        }
    }

    /**
     * Lets go of the channel and controller the screen was shown for.
     */
    protected void detach()
    {
        channel = null;
        selectedStrip = null;
        controller = null;
    }
}
