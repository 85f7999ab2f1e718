/*
 * Builds the General settings tab. The constructor passes 15 to the tabbed base, getTitle gives
 * the tab caption, and getColors assembles a ConfigGroup whose items are bound to keys in the
 * settings object. The System section changes with the platform and with the MIDI device list from
 * the background resource loader. A Windows section appears only when the app's window support
 * reports it is supported. On close the base close runs, then event 6 is dispatched with the tab
 * and the tab's state is applied to the app, unless there is no tab or no connection.
 */
package blob.settings;

import blob.mix.MixService;
import blob.binding4.BoundProperty;
import blob.catalog.ThemeCatalog;
import blob.themes.ThemeFile;
import blob.options.Option;
import blob.platform.PlatformInfo.PlatformType;
import blob.platform.Platform;
import blob.descriptors.SettingDescriptor;
import blob.midi3.DeviceTypes;
import blob.app.LauncherScreen;
import blob.launcher.SecureStore;
import blob.settings.ConfigGroup;
import blob.settings.ConfigItem;
import blob.settings.ConfigItem.ChoiceItem;
import blob.settings.ConfigSection;
import blob.browser.ThemeProvider;
import blob.selector.ThemeSelectPopup;
import blob.executors.BackgroundExecutors;
import blob.storage.StorageManager;
import blob.css.CssStyles;
import blob.legacy.ThemeStore;
import blob.control.IntToggleProperty;
import blob.values.IntPreference;
import blob.widget.Widget;
import blob.setup.SetupWizard;

import java.io.IOException;

public final class GeneralPage extends TabbedModule
{

    public GeneralPage(LauncherScreen context)
    {
        super(context, 15);
    }

    @Override
    public final void onClose()
    {
        // The base close runs before the checks below, so it still happens when either early
        // return skips the dispatch.
        super.onClose();
        // Without a tab there is no state to send or apply.
        if (this.tab == null)
        {
            return;
        }
        // Without a connection the dispatch and applyState are both skipped, even though a tab
        // exists.
        if (app.connection == null)
        {
            return;
        }

        // The dispatch with the tab comes before applyState reads the tab's state, so keep this
        // order if either call changes.
        app.dispatcher.dispatch(6, this.tab, null);
        this.app.applyState(tab.getState());
    }

    @Override
    protected final String getTitle()
    {
        return "General";
    }

    /**
     * Sections are created in display order: System, then Windows only when supported, then UI
     * Settings.
     */
    @Override
    protected final ConfigGroup getColors()
    {
        ConfigGroup group = new ConfigGroup();
        ConfigSection section;
        (section = new ConfigSection("System")).addItem(ConfigItem.button("Setup wizard",
                "Open", v ->
                {
                    // The wizard gets an empty completion callback, so finishing it does no extra
                    // work here; it is enabled before it is shown.
                    SetupWizard w;
                    (w = new SetupWizard(this.screenManager, w1 ->
                    {

                    }, this.settings)).setEnabled(true);
                    w.show();

                })
                .describe("Re-starts the setup wizard" +
                        " which will re-configure the number of visible channels, channel" +
                        " strip configuration and other UI preferences"));
        SecureStore secureStore = this.app.secureStore;
        // Screen mode is offered only on Android; on other platforms the screenMode key gets no
        // item on this page.
        if (Platform.getType() == PlatformType.Android)
        {
            ChoiceItem screenMode;
            (screenMode = ConfigItem.dropdown("Screen Mode")).options = new Option[]{
                    Option.of("Classic", 0),
                    Option.of("Fullscreen", 1),
                    Option.of("Immersive", 2)};
            // The stored values are 0 for Classic, 1 for Fullscreen and 2 for Immersive.
            section.addItem(screenMode.bind("screenMode", this.settings).describe("Configures how much screen space the app should use"));
        }
        DeviceTypes midiDevices;
        Option[] modes;
        // If the resource loader returns no device list, the whole MIDI row is left out.
        if ((midiDevices = BackgroundExecutors.ResourceLoader.getMidiDevices()) != null)
        {
            ConfigItem midiItem;
            // exactly two modes are shown as an on/off toggle
            if ((modes = midiDevices.getDeviceTypes()).length == 2)
            {
                // The toggle wraps the integer usbMidi preference with the values 1 and 0, so both
                // branches write the same key.
                midiItem = ConfigItem.toggle("", new IntToggleProperty(new IntPreference("usbMidi", this.settings), 1, 0));
            } else
            {
                ChoiceItem midiChoice = ConfigItem.dropdown("");
                midiChoice.options = modes;
                // Any count other than two uses the device's own option array as the dropdown
                // list.
                midiItem = midiChoice.bind("usbMidi", this.settings);
            }
            // Both factory calls above pass an empty label, so the label and description are set
            // here afterwards.
            ConfigItem advanced = midiItem.markAdvanced();
            advanced.label = "Midi support";
            advanced.describe("Configures (USB) midi support");
            section.addItem(midiItem);
        }
        group.add(section);
        SettingDescriptor[] windowOptions;
        int count;
        int i;
        SettingDescriptor option;
        if (this.app.windows.isSupported())
        {
            group.add(section = new ConfigSection("Windows"));
            // Only the first two window descriptors become toggles, so the list must hold at least
            // two entries or the indexing below fails.
            for (windowOptions = this.app.getLayout().windowOptions.getAll(), count = windowOptions.length, i = 0; i < 2; ++i)
            {
                option = windowOptions[i];
                section.addItem(ConfigItem.toggle(option.label, new BoundProperty(option.property)).describe(option.getDescription()));
            }
        }
        group.add(section = new ConfigSection("UI Settings"));

        // The button text is the theme name read once when the group is built.
        section.addItem(ConfigItem.button("Theme", Widget.scratch.currentTheme.getName(), v ->
        {
            try
            {
                // The service is cast to MixService, which throws ClassCastException for any other
                // type. The theme store and the catalog both read the same storage.
                StorageManager storage = ((MixService) service).storageProvider;
                ThemeStore store = new ThemeStore(storage.getStorage());
                ThemeCatalog vendor = new ThemeCatalog(storage.getStorage());
                CssStyles styles = Widget.scratch.styles;
                ThemeProvider provider = new ThemeProvider(store, vendor, styles, (LauncherScreen) this.app);
                // Choosing a theme only writes its name under themeName; the listener does nothing
                // else here.
                ThemeSelectPopup popup;
                (popup = new ThemeSelectPopup<>(this.screenManager, provider)).setListener(
                        (ThemeSelectPopup.SelectListener<ThemeFile>) value -> this.settings.put("themeName", value.getName()));
                popup.show();
            } catch (IOException e1)
            {
                // the theme list is not shown when the theme stores cannot be read
            }

        }).markAdvanced().describe("Change the color theme of the app"));

        // The second Theme button opens screen 60 from the screen manager rather than a popup.
        section.addItem(ConfigItem.button("Theme", "Edit", v -> this.screenManager.show(this.screenManager.getScreen(60))).markAdvanced()
                .describe("Edits the curren theme"));
        ChoiceItem choice;
        (choice = ConfigItem.dropdown("Pan style")).options = new Option[]{
                Option.of("Arrow", 0),
                Option.of("Bar", 1)};
        // Arrow stores 0 and Bar stores 1 under panStyle.
        section.addItem(choice.bind("panStyle", this.settings).describe("Changes the style of the pan ui control"));
        section.addItem(ConfigItem.checkbox("Double Tap Popup").bind("2fdtAction", this.settings).describe("Enables the" +
                " mutegroup / FX popup when double tapping with two fingers on the screen"));
        section.addItem(ConfigItem.checkbox("PEQ info box").bind("showPeqInfoDialog", this.settings).describe("Displays " +
                "details about the currently selected band inside the PEQ").markAdvanced());
        (choice = ConfigItem.dropdown("FX Rack Order")).options = new Option[]{
                Option.of("Rows", 0),
                Option.of("Columns", 1)
        };
        // Rows stores 0 and Columns stores 1 under fxOrient.
        section.addItem(choice.bind("fxOrient", this.settings).describe("Changes how the FX rack overview should be ordered").markAdvanced());
        return group;
    }
}
