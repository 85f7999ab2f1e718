/*
 * Defines the settings screen and the tab list that the settings pages share; each tab pairs a
 * screen id with a title and a short key, so 202 matches the id NetworkPage registers under.
 */
package blob.settings4;

import blob.app.LauncherScreen;
import blob.tabs.Tab;
import blob.effects.GeneralSetupScreen;

public final class SettingsMenu extends GeneralSetupScreen {
    public SettingsMenu(final LauncherScreen launcher) {
        super(launcher);
    }

    public static Tab[] items() {
        return new Tab[]{
                new Tab(75, "General", "consoleSetup"),
                new Tab(65, "Monitor", "monitor"),
                new Tab(202, "Network", "network"),
                new Tab(103, "Security", "sec")
        };
    }
}
