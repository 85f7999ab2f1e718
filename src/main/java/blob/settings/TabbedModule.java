package blob.settings;

import blob.app.LauncherScreen;
import blob.settings.ConfigGroup;
import blob.effect.Effect;
import blob.mixers.MixerPanel;
import blob.mixers.SettingsMenu;
import blob.stage.ScreenManager;
import blob.tabs.Tab;

/**
 * A settings module with tabbed menu.
 */
public abstract class TabbedModule extends SettingsModule {
    /**
     * A shared static array, so changing it affects every tabbed panel.
     */
    public static Tab[] menuTabs = new Tab[]{
            new Tab(15, "General"),
            new Tab(16, "Mixer"),
            new Tab(50, "Metering"),
            new Tab(56, "App-Link"),
    };

    private Effect tabList;

    /**
     * The menu tab of this module; null where the menu has none for it.
     */
    protected final Tab tab = findTab(handlerId);

    public TabbedModule(LauncherScreen launcher, int position) {
        super(launcher, position);
    }

    @Override
    public void onShow() {
        super.onShow();

        // The module's title replaces the one super.onShow sets.
        screenManager.setTitle(getTitle());

        ConfigGroup colors = getColors();

        // The menu is created once and reused until onClose disposes it.
        if (tabList == null) {
            tabList = new SettingsMenu<>(screenManager, new TabbedPanel(screenManager, colors));
        }

        screenManager.activate(tabList);
    }

    @Override
    public void onClose() {
        // Settings are saved before the menu is disposed.
        super.onClose();

        if (tabList == null) {
            return;
        }

        tabList.dispose();
        tabList = null;
    }

    private static Tab findTab(int screenId) {
        for (Tab tab : menuTabs) {
            if (tab.screenId == screenId) {
                return tab;
            }
        }
        return null;
    }

    /**
     * Returns the module title
     *
     * @return Title
     */
    protected abstract String getTitle();

    /**
     * Returns the config group shown in the panel
     *
     * @return Config group
     */
    protected abstract ConfigGroup getColors();

    /**
     * Mixer panel with standard menu tabs
     */
    public static final class TabbedPanel extends MixerPanel {
        TabbedPanel(ScreenManager screen, ConfigGroup theme) {
            super(screen, TabbedModule.menuTabs, theme);
        }
    }
}
