/*
 * Shows the channel strip settings page: a live strip list docked on the left and, beside it,
 * items for the strip's own settings, channel buttons, faders and knob sliders, all bound into the
 * user settings config. Each onShow builds a new panel from app.defaultStrip. onClose disposes the
 * panel, lets the base class save and rebuilds the strip. The options menu adds a Reset item that,
 * after confirmation, clears the strip's items and bindings, restores the defaults, rebuilds the
 * strip and shows a new panel.
 */
package blob.settings;
import blob.button.Button;

import blob.strip8.ChannelButtons;
import blob.strip8.FaderSettings;
import blob.app.LauncherScreen;
import blob.mixer20.ChannelController;
import blob.config.ApplicationContext;
import blob.settings.ConfigItem;
import blob.settings.ConfigSection;
import blob.app.App;
import blob.knob.KnobSettings;
import blob.layout6.DockLayout;
import blob.menu.Handles;
import blob.settings7.MixerSettings;
import blob.mixers.MixerPanel;
import blob.mixers.SettingsMenu;
import blob.scene2.LayoutNode;
import blob.options.Option;
import blob.mixer.rack.StripList;
import blob.stage.ScreenManager;
import blob.settingitems.CheckboxItem;
import blob.settingitems.HeaderItem;
import blob.settingitems.SelectItem;
import blob.settingitems.SettingItem;
import blob.chstrip.ChStripController;
import blob.tabs.Tab;
import blob.clrouting.Dimens;
import blob.ui3.MessageDialog;
import blob.widget.Widget;

/**
 * Channel strip module without menu tabs.
 */
public final class ChannelStripModule extends SettingsModule {
    private SettingsMenu<ChannelStripPanel> panel;

    /**
     * Taken from app.defaultStrip on each show; it is null until the first show, which is why
     * onClose checks it.
     */
    private ChStripController colors;

    public ChannelStripModule(LauncherScreen launcher) {
        super(launcher, 17);
    }

    @Override
    public final void onShow() {
        super.onShow();

        screenManager.setTitle("Channel Strip");

        colors = app.defaultStrip;

        // A new panel is built on every show, unlike AppLinkModule, which builds its panel once.
        createPanel();
    }

    private void createPanel() {
        // The panel's items write into themeData, the user settings config that
        // SettingsModule.onShow loads.
        ChannelStripPanel stripPanel = new ChannelStripPanel(screenManager, themeData, controller, themeManager, colors);
        panel = new SettingsMenu<>(screenManager, stripPanel);
        screenManager.activate(panel);
    }

    @Override
    public final void onClose() {
        // Disposed before super.onClose, which saves the settings this panel edited.
        if (panel != null) {
            panel.dispose();
        }

        super.onClose();
        // The strip's knob controls resolve the saved slider settings when built.
        if (colors != null) {
            colors.rebuild();
        }
    }

    /**
     * Callback to add items to the options menu
     *
     * @param handler Menu handler
     */
    @Override
    public final void buildMenu(Handles handler) {
        super.buildMenu(handler);

        // Adds Reset with id 17, the id that handleAction checks for.
        handler.addItem(17, "Reset", "undo", 0);
    }

    /**
     * Handles an action menu item selection.
     *
     * @param id     Type ID
     * @param button Menu item
     * @return True if consumed
     */
    @Override
    public final boolean handleAction(int id, Widget button) {
        // The dialog only schedules the reset; for id 17 the method still goes on to
        // super.handleAction and returns that result.
        if (id == 17) {
            MessageDialog dialog = new MessageDialog(screenManager);

            dialog.setTitle("Reset channel strip?");
            dialog.setMessage("This will reset all channel strip items - continue?");

            // On Yes: dispose the old panel, empty the items and bindings, restore the default
            // items, rebuild the strip, re-read the user settings, then build a new panel.
            // Building the panel last makes it bind to the reset strip, not the old items.
            dialog.setPositiveButton("Yes", view -> {
                if (panel != null) {
                    panel.dispose();
                }

                colors.itemSet.items.clear();
                colors.bindings.clear();

                colors.itemSet.resetDefaults();

                colors.rebuild();

                themeData = themeManager.getConfig();

                createPanel();
            });
            // No has no action, so cancelling leaves everything unchanged.
            dialog.setCancelButton("No", null);
            dialog.show();
        }

        return super.handleAction(id, button);
    }

    /**
     * Panel with no menu tabs that lists the strip settings and holds a StripList, which
     * buildLayout docks on its left.
     */
    static final class ChannelStripPanel extends MixerPanel {
        private final StripList channelStrip = new StripList(context);

        ChannelStripPanel(ScreenManager screen, ApplicationContext settings, ChannelController<?> channels, MixerSettings theme, ChStripController stripController) {
            super(screen, new Tab[0]);

            // Fader, slider and channel button items store into these children of channelStrip;
            // hlSelCh and ffR are stored at the top level of settings.
            ApplicationContext chStrip = settings.getChild("channelStrip");
            ApplicationContext faderSettings = chStrip.getChild("fader");
            ApplicationContext sliderSettings = chStrip.getChild("slider");
            ApplicationContext chBtnSettings = chStrip.getChild("chBtn");

            addChild(new HeaderItem(screen, "Channel strip"));

            // Bound before the add button that receives it is created.
            channelStrip.bind(stripController, channels, theme);

            addChild(new StripList.AddItemButton(screen, channelStrip));

            ConfigSection generalSection = new ConfigSection("Settings");
            // Items come from the strip controller's item set and are bound to channelStrip; each
            // change they report schedules a strip rebuild rather than rebuilding at once.
            generalSection.addItems(stripController.itemSet.createItems(chStrip, item -> channelStrip.scheduleRebuild()));
            for (ConfigItem subItem : generalSection.items) {
                addChild(subItem.create(screen));
            }

            SettingItem highlightItem = new CheckboxItem(screen, "hlSelCh", settings);
            highlightItem.emphasized = true;
            addChild(highlightItem.setTitle("Highlight Channel")
                    .setDescription("Highlights the currently selected channel"));

            addChild(new HeaderItem(screen, "Channel Button"));

            // One options array is shared by the click and long click items, so both offer the
            // same actions.
            Option[] channelOptions = ChannelButtons.getOptions();

            SelectItem clickItem = new SelectItem(screen, "c", chBtnSettings);
            clickItem.setTitle("Click").setDescription("Action when pressing a channel button");
            clickItem.setOptions(channelOptions);
            addChild(clickItem);

            SelectItem longClickItem = new SelectItem(screen, "lc", chBtnSettings);
            longClickItem.setTitle("Long Click").setDescription("Action when long pressing a channel button");
            longClickItem.setOptions(channelOptions);
            addChild(longClickItem);

            addChild(new HeaderItem(screen, "Fader"));

            SelectItem faderTouchItem = new SelectItem(screen, "faderTouch", faderSettings);
            faderTouchItem.setTitle("Fader Touch").setDescription("Action when touching a channel fader").emphasized = true;
            faderTouchItem.setOptions(FaderSettings.touchOptions());
            addChild(faderTouchItem);

            SelectItem doubleTapItem = new SelectItem(screen, "faderDoubleTap", faderSettings);
            doubleTapItem.setTitle("Double tap")
                    .setDescription("Action when tapping the fader knob twice").emphasized = true;
            doubleTapItem.setOptions(FaderSettings.doubleTapOptions());
            addChild(doubleTapItem);

            // Labels run from 0.7, marked default, down to 0.2 in steps of 0.1; the value stored
            // for a choice is decided by SelectItem.
            SelectItem fineRatioItem = new SelectItem(screen, "ffR", settings);
            fineRatioItem.setTitle("Fine Fader Ratio")
                    .setDescription("Ratio of the fine fader mode (lower = less sensitive)");
            fineRatioItem.setOptions(new Option[]{
                    Option.of("0.7 (default)"),
                    Option.of("0.6"),
                    Option.of("0.5"),
                    Option.of("0.4"),
                    Option.of("0.3"),
                    Option.of("0.2")
            });
            addChild(fineRatioItem);

            addChild(new HeaderItem(screen, "Sliders"));

            SelectItem sensitivityItem = new SelectItem(screen, "knobRatios", sliderSettings);
            sensitivityItem.setTitle("Knob/Slider Sensitivity")
                    .setDescription("Sensitivity of knobs / sliders in the channel strip (lower = less sensitive)");
            sensitivityItem.setOptions(KnobSettings.sensitivityOptions());
            addChild(sensitivityItem);

            // Shared by the click, double click and long click items below.
            Option[] knobOptions = KnobSettings.clickOptions();

            SelectItem knobClickItem = new SelectItem(screen, "knobClick", sliderSettings);
            knobClickItem.setTitle("Click")
                    .setDescription("Action when pressing a knob/slider without changing its value");
            knobClickItem.setOptions(knobOptions);
            addChild(knobClickItem);

            SelectItem knobDoubleClickItem = new SelectItem(screen, "knobDoubleClick", sliderSettings);
            knobDoubleClickItem.setTitle("Double Click")
                    .setDescription("Action when double tapping a knob. (Does not work when click is used)");
            knobDoubleClickItem.setOptions(knobOptions);
            addChild(knobDoubleClickItem);

            SelectItem knobLongClickItem = new SelectItem(screen, "knobLongClick", sliderSettings);
            knobLongClickItem.setTitle("Long Click")
                    .setDescription("Action when long pressing a knob without changing its value");
            knobLongClickItem.setOptions(knobOptions);
            addChild(knobLongClickItem);

            // The strip is added as a child so that buildLayout can dock it beside the settings.
            children.add(channelStrip);
        }

        @Override
        public final LayoutNode buildLayout() {
            // Padding from Dimens separates the docked strip from mixerLayout, which fills the
            // centre.
            DockLayout layout = new DockLayout(Dimens.padding);
            layout.setLeft(channelStrip);
            layout.center = mixerLayout;
            return layout.getLayout();
        }
    }
}
