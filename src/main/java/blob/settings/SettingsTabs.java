package blob.settings;

import blob.tabs.Tab;

/**
 * The tabs of the app settings pages, kept apart from {@link TabbedModule#menuTabs}.
 */
public final class SettingsTabs {
    public static final Tab[] menuTabs = new Tab[]{
            new Tab(15, "General"),
            new Tab(16, "Mixer"),
            new Tab(50, "Metering"),
            new Tab(56, "App-Link"),
    };

    private SettingsTabs() {
    }
}
