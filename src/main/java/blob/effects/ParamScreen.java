/*
 * Base for effect parameter screens. On first show a subclass builds its panel through
 * createPanel, which is wrapped in a lockable widget tied to the mix service. Each show updates
 * that widget from the channel and hides it when the resize flag at slotType() is set. The Resize
 * menu item (action 39) flips that flag, stores it and hides or shows the view at once. Subclasses
 * give the title and the panel, and may change the slot index.
 */
package blob.effects;

import blob.mix.MixService;
import blob.errors.StateException;
import blob.app.LauncherScreen;
import blob.menu.Handles;
import blob.menu.MenuActions;
import blob.channel2.LockableWidget;
import blob.channel2.WidgetBase;
import blob.settings7.MixerSettings;
import blob.settings.Setting;
import blob.widget.Widget;

public abstract class ParamScreen< T extends WidgetBase >
    extends EffectScreen
{
    protected LockableWidget view;
    protected T content;
    /** A read-only screen offers no menu items; the same flag as ChannelModule's. */
    protected boolean readOnly = false;
    private MenuActions.ToggleState resizeControl;


    public ParamScreen( LauncherScreen launcher, int shortcutChar, int tabId )
    {
        super( launcher, shortcutChar );
        super.tabId = tabId;
    }


    /**
     * Adds the Resize item (action 39), whose checked state is the resize flag at index
     * slotType().
     */
    protected final void addResizeItem( Handles items )
    {
        // The index into the resize flags: 1 by default, and PeqScreen uses 16.
        int defaultSize = slotType();
        Handles resizeItem = items.addItem( 39, "Resize", "resize", 0 );
        Setting flags = app.preferences.mixerSettings.getResizeFlags();
        MenuActions.ToggleState toggle = new MenuActions.ToggleState( flags, defaultSize );
        resizeItem.binding = toggle.enabled;
        resizeControl = toggle;
        // The binding receives the new checked value and hides the view when it is true, matching
        // how onShow reads the same flag.
        resizeControl.binding = checked -> view.setHidden( checked.booleanValue() );
    }


    @Override public boolean handleAction( int actionId, Widget source )
    {
        switch( actionId )
        {
            case 39:
            {
                // Until addResizeItem has built a menu there is no toggle, yet the action is still
                // reported as handled.
                if( resizeControl != null )
                {
                    // flip the toggle, store it in the resize flags and notify
                    MenuActions.ToggleState toggle = resizeControl;
                    // For example, a checked toggle becomes unchecked, clears its flag at the
                    // index and shows the view through the binding.
                    toggle.enabled.update( Boolean.valueOf( !toggle.enabled.getValue().booleanValue() ), toggle );
                    toggle.setting.set( toggle.index, toggle.enabled.getValue().booleanValue() );
                    if( toggle.binding != null )
                    {
                        toggle.binding.exec( toggle.enabled.getValue() );
                    }
                }
                return true;
            }
            default:
            {
                return super.handleAction( actionId, source );
            }
        }
    }


    @Override public void onShow()
    {
        super.onShow();

        screenManager.showMessage( this.getTitle() );

        if( view == null )
        {
            content = createPanel();
            view = new LockableWidget( screenManager, content,
                                       (MixService) service );
        }

        try
        {
            // If the update fails, the screen is not activated; the view is kept for the next
            // show.
            view.update( channel, controller );
        }
        catch( StateException e )
        {
            return;
        }

        MixerSettings setup =  app .preferences.mixerSettings;

        // The flag is read on every show, so a change stored elsewhere takes effect next time.
        view.setHidden( setup.getResizeFlags().isSet( slotType() ) );

        screenManager.activate( view );
    }


    protected int slotType()
    {
        return 1;
    }


    /**
     * Flags of the screen's header; none by default.
     */
    protected int headerFlags()
    {
        return 0;
    }


    @Override public final int getTabId()
    {
        return tabId;
    }


    protected abstract String getTitle();

    protected abstract T createPanel();


    @Override public final void onClose()
    {
        // The view is disposed and dropped before the base close, so the next show builds a fresh
        // panel through createPanel.
        if( view != null )
        {
            view.dispose();
            view = null;
        }

        super.onClose();
    }


    @Override protected final void detach()
    {
        super.detach();

        if( view != null )
        {
            view.dispose();
        }
    }
}
