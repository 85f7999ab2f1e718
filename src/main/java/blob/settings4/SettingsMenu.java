package blob.settings4;

import blob.app.LauncherScreen;
import blob.menu.MenuEntry;
import blob.effects.GeneralSetupScreen;

public final class SettingsMenu extends GeneralSetupScreen {
    public SettingsMenu(final LauncherScreen launcher) {
        super(launcher);
    }

    /**
     * Each entry pairs a screen id with a caption and an icon; 202 matches the id NetworkPage
     * passes to its base, so entries and page ids must stay in step.
     */
    public static MenuEntry[] items() {
        return new MenuEntry[]{
                new MenuEntry(75, "General", "consoleSetup"),
                new MenuEntry(65, "Monitor", "monitor"),
                new MenuEntry(202, "Network", "network"),
                new MenuEntry(103, "Security", "sec")
        };
    }
}
