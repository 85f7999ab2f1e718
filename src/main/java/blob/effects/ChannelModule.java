/*
 * Base for screens that edit one mixer strip at a time. It keeps the selected strip index in step,
 * both ways, with a selection model shared through the mix service, and shows the strip's name as
 * the title. onShow runs syncSelection and then binds the name listener. selectIndex runs detach
 * and then onShow. onClose detaches and drops the selection listener. A locked project makes the
 * module read-only: the menu stays empty and selection changes are ignored. The shared menu offers
 * utility items, quick link and previous/next strip.
 */
package blob.effects;

import blob.arrange.PresetPanel;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.channel.Channel;
import blob.channel.ChannelSelector;
import blob.app.App;
import blob.mix.MixService;
import blob.tree4.Icons;
import blob.app.LauncherScreen;
import blob.license.LicenseContext;
import blob.gangs.LinkGroup;
import blob.menu.Handles;
import blob.menu.MenuActions;
import blob.mixer.MixerUtility;
import blob.toast.Toast;
import blob.channelpopup.QuickGang;
import blob.presets.MixerPresetPopup;
import blob.copypaste.PasteController;
import blob.screen.Screen;
import blob.settings.ControllerSettings;
import blob.settings.SettingsEntry;
import blob.aqo.MainThreadTask;
import blob.param.BindableValue;
import blob.widget.Widget;

import java.io.IOException;

public abstract class ChannelModule extends Screen implements ChannelSelector.Listener
{
    /**
     * Kept in range by syncSelection, which falls back to 0 when the index is out of range or its
     * strip is unavailable.
     */
    public int channelIndex;

    public Channel selectedStrip;

    /**
     * Null until the first syncSelection; a non-null value means the selection listener is
     * registered, and selectIndex does nothing while it is null.
     */
    private ValueModel<Channel> selectionBinding;

    private final ChangeListener<Channel> selectionListener = new SelectionListener();

    /**
     * Created anew in each onShow around the selected strip's label model; detach removes the name
     * listener from it.
     */
    private BindableValue<String> nameObservable;
    
    /**
     * Taken from the project settings' locked flag on the first syncSelection.
     */
    protected boolean readOnly = false;

    // Shows the name of the selected strip as the title
    final class NameLabelListener implements ChangeListener
    {
        public final void pushName()
        {
            // Reads selectedStrip, so it must run after syncSelection has set it.
            screenManager.setTitle(selectedStrip.toString());
        }

        @Override
        public final void dataChanged(Object value, Object source)
        {
            pushName();
        }
    }

    // Follows a strip selection made elsewhere
    final class SelectionListener implements ChangeListener
    {
        @Override
        public final void dataChanged(Object value, Object source)
        {
            final Channel channel = (Channel) value;
            // A null value, or the strip already shown, is ignored, so the module's own publish in
            // syncSelection does not loop back into selectIndex.
            if (channel != null && channelIndex != channel.info.index)
            {
                // runOrPost switches the reselection onto the main thread when the change arrives
                // from elsewhere.
                new MainThreadTask(() -> selectIndex(channel.info.index)).runOrPost();
            }
        }
    }

    private final NameLabelListener nameListener = new NameLabelListener();

    /**
     * The kind of the module: the id its screen was made with.
     */
    public final int typeCode;

    public ChannelModule(LauncherScreen manager, int id)
    {
        super(manager, id);
        this.typeCode = id;
    }

    /**
     * The strip index the screen selects when it is opened.
     */
    public int getDefaultSelection()
    {
        return 0;
    }

    @Override
    public int getPageCount()
    {
        return 1;
    }

    /**
     * The id of the menu the screen shows: its own type code.
     */
    public int getMenuId()
    {
        return typeCode;
    }

    /**
     * Fills the action bar of the screen; a module adds nothing of its own.
     */
    public void fillActionBar(blob.actionbar.ActionBar actionBar)
    {
    }

    /**
     * The screen's mode; 0 for a channel module.
     */
    public int getMode()
    {
        return 0;
    }

    @Override
    public void buildMenu(Handles menu)
    {
        // A read-only module adds no items, not even the quick link or the previous/next items.
        if (this.readOnly)
            return;
        
        // The utility group appears only when the mixer has a control binder; Move and Mixer
        // presets also depend on its support flags.
        MixerUtility mod = this.controller.controlBinder;
        if (mod != null)
        {
            Handles utility = menu.addGroup("Utility", "folder", 0);

            if (mod.supportsMove())
                utility.addItem(44, "Move", Icons.EMPTY, 2);
            MenuActions.addCopy(utility);
            MenuActions.addPaste(utility);
            utility.addItem(58, "Local presets", "preset", 0);
            if (mod.supportsPresets())
                utility.addItem(2, "Mixer presets", Icons.EMPTY, 0);
        }

        LinkGroup linkGroup = ((MixService) service).controller;
        // Quick link is bound to the link group's quickGang model, so the item shows whether quick
        // gang is on.
        menu.addItem(59, "Quick link", "link", 0).binding = linkGroup.quickGang;
        menu.addItem(12, "Previous", "back", 0);
        MenuActions.addMuteGroups(menu);
        menu.addItem(11, "Next", "next", 0);
    }

    @Override
    public boolean handleAction(int actionId, Widget actor)
    {
    	if (actionId == 59)
    	{
    		// Actions 59, 58 and 44 need pro; without it a toast is shown and the action counts as
    		// handled.
    		if (!((LicenseContext) this.context).isPro())
    		{
    			Toast.show(this.screenManager, "Only available in pro version", 0);
    			return true;
    		}
            LinkGroup linkGroup = ((MixService) service).controller;
            // When quick gang is on, the action turns it off; when it is off, it opens the
            // QuickGang dialog.
            if (linkGroup.quickGang.getValue())
            	linkGroup.quickGang.update(Boolean.FALSE, this);
            else
            {
                new QuickGang(this.screenManager).show();
            }
            return true;
    	}
    	
        if (actionId == 58)
        {
        	if (!((LicenseContext) this.context).isPro())
			{
				Toast.show(this.screenManager, "Only available in pro version", 0);
				return true;
			}
            try
            {
                // The preset popup is built for the selected strip; an IOException while building
                // it is shown as a toast.
                MixerPresetPopup.Config config = new MixerPresetPopup.Config(this.app.presets, this.controller, this.selectedStrip);
                MixerPresetPopup popup = new MixerPresetPopup(this.screenManager, this.controller, config);
                popup.setMaxHeight(this.slotType());
                popup.show();
            }
            catch (IOException e)
            {
                Toast.show(this.screenManager, e.getMessage(), 0);
            }
            return true;
        }
        if (actionId == 44)
        {
        	if (!((LicenseContext) this.context).isPro())
			{
				Toast.show(this.screenManager, "Only available in pro version", 0);
				return true;
			}
            new PresetPanel(this.screenManager, this.controller, this.channelIndex).show();
        }
        if (actionId == 47)
        {
            MixerUtility mod = this.controller.controlBinder;
            if (mod != null)
            {
                // Resets the current channel on the mixer utility, then sends with channel index
                // -1.
                mod.reset(this.channelIndex);
                this.sendToMixer(-1);
            }
            else
            {
                Toast.show(this.screenManager, "Not supported by the mixer", 0);
            }
            return true;
        }
        if (actionId == 1)
        {
            this.sendToMixer(this.channelIndex);
            return true;
        }
        if (actionId == 2)
        {
            MixerUtility mixerUtility = this.controller.controlBinder;
            if (!mixerUtility.supportsPresets())
            {
                Toast.show(this.screenManager, "Not supported by the mixer", 0);
                return true;
            }
            LicenseContext licenseContext = (LicenseContext) this.context;
            // Mixer presets run the output processor for this channel; a mixer without preset
            // support gets a toast instead.
            licenseContext.processors.createOutputProcessor().run(this.screenManager, this, this.channelIndex, this.controller);
            return true;
        }
        if (actionId == 3)
        {
        	((LicenseContext) this.context).showUpgrade(this.screenManager, actor);
            return true;
        }
        if (actionId == 11)
        {
            this.selectNext();
            return true;
        }
        if (actionId == 12)
        {
            this.selectPrevious();
            return true;
        }
        return false;
    }

    private void sendToMixer(int channelIndex)
    {
        MixerUtility mod = this.controller.controlBinder;
        if (mod == null)
        {
            Toast.show(this.screenManager, "Not supported by the mixer", 0);
        }
        int slotType = this.slotType();
        // Copies the slots named by this screen's slotType to the given channel index through a
        // PasteController.
        new PasteController(this.screenManager, mod, this.controller).copyToChannels(slotType, channelIndex);
    }

    @Override
    public void onShow()
    {
        // syncSelection runs first so that the session selection and the name binding use a valid
        // strip.
        this.syncSelection();
        this.controller.getDriver().getSession().selectChannel(this.channelIndex);

        // Wire name tracking: observe name changes on the active strip and update the title bar.
        this.nameObservable = new BindableValue<>(this.selectedStrip.header.labelModel, null);
        this.nameObservable.addListener(this.nameListener);
        // Pushes the name at once, so the title is right before the label changes.
        this.nameListener.pushName();
    }

    @Override
    public void onClose()
    {
        this.detach();
        if (this.selectionBinding != null)
        {
            this.selectionBinding.removeListener(this.selectionListener);
            this.selectionBinding = null;
        }
    }

    protected final void syncSelection()
    {
        // E.g. with 16 strips an index of 20 becomes 0; an unavailable strip is then replaced by
        // strip 0 as well.
        if (this.channelIndex < 0 || this.channelIndex >= this.controller.strips.length)
            this.channelIndex = 0;

        Channel strip = this.controller.strips[this.channelIndex];
        if (!strip.isAvailable())
            strip = this.controller.strips[this.channelIndex = 0];
        this.selectedStrip = strip;

        // Runs only on the first call: subscribes to the shared selection and reads the lock flag.
        if (this.selectionBinding == null)
        {
            this.selectionBinding = ((blob.mix.MixService) this.service).channelState.channelSelect;
            this.selectionBinding.addListener(this.selectionListener);
            ControllerSettings controllerSettings = ((blob.mix.MixService) this.service).project.settings;
            this.readOnly = controllerSettings.locked;
            // A locked project opened at index 0 jumps to the strip of the first settings entry.
            if (this.readOnly && this.channelIndex == 0)
            {
                SettingsEntry settings = (SettingsEntry) controllerSettings.entries.get(0);
                strip = this.controller.getActiveStrip(settings.channelId);
                this.channelIndex = (this.selectedStrip = strip).info.index;
                // Without autoStart the game is started and the method returns before the
                // selection is published.
                if (!this.app.settings.autoStart)
                {
                	this.screenManager.game.startGame();
                	return;
                }
            }
        }
        // The strip is published with this module as the source, and only when it differs from the
        // shared value.
        if (strip != this.selectionBinding.getValue())
            this.selectionBinding.update(strip, this);
    }

    @Override
    public final boolean acceptsKey(int keyCode)
    {
        // Key code 21 steps to the previous strip and 22 to the next; any other key is left
        // unhandled.
        if (keyCode == 21)
        {
            this.selectPrevious();
            return true;
        }
        else if (keyCode == 22)
        {
            this.selectNext();
            return true;
        }
        return false;
    }

    private void selectNext()
    {
        // The ChannelSelector decides which strip comes after the current index; its index becomes
        // the new selection.
        ChannelSelector selector = new ChannelSelector(this.app, this);
        Channel strip = selector.nextFrom(this.channelIndex);
        this.selectIndex(strip.info.index);
    }

    private void selectPrevious()
    {
        ChannelSelector selector = new ChannelSelector(this.app, this);
        Channel strip = selector.previousFrom(this.channelIndex);
        this.selectIndex(strip.info.index);
    }

    protected int slotType()
    {
        // Subclasses override this with their own value, which sendToMixer and the preset popup
        // pass on.
        return 0;
    }

    /**
     * Takes up the shared strip selection again, without following the strip's name as the title.
     */
    protected final void resetPage()
    {
        this.syncSelection();
    }

    private void selectIndex(int newIndex)
    {
        // Ignored while read-only or before the first syncSelection.
        if (this.readOnly)
        	return;
        
        if (this.selectionBinding == null)
            return;
        this.channelIndex = newIndex;
        // detach followed by onShow moves the name listener to the new strip and re-syncs the
        // shared selection.
        this.detach();
        this.onShow();
    }

    public void detach()
    {
        // Once onShow has run, nameObservable stays set, so the session's channel is cleared with
        // -1 only when no observable was ever created.
        if (this.nameObservable != null)
        {
            this.nameObservable.removeListener(this.nameListener);
        }
        else
        {
            this.controller.getDriver().getSession().selectChannel(-1);
        }
    }
}
