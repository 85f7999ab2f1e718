package blob.tabs;

import blob.config.ApplicationContext;
import blob.util.MenuHost;

/**
 * A tab that opens a screen: the screen's id, the tab's title and icon, and the arguments the
 * screen is opened with.
 */
public final class Tab {
    public final int screenId;
    public final String title;
    public String iconId;
    /**
     * Further screen ids that count as this tab, so it stays selected on them.
     */
    public int[] subIds = new int[0];
    public final ApplicationContext args = new ApplicationContext();
    /**
     * When set, adds to the arguments just before the screen is opened.
     */
    public MenuHost.MenuOwner<ApplicationContext> owner;

    public Tab(int screenId, String title) {
        this(screenId, title, "");
    }

    public Tab(int screenId, String title, String iconId) {
        this.screenId = screenId;
        this.title = title;
        this.iconId = iconId;
    }

    /**
     * The arguments the tab's screen is opened with.
     */
    public ApplicationContext getState() {
        return args;
    }

    public String getLabel() {
        return title;
    }

    public Tab with(String key, int value) {
        args.put(key, value);
        return this;
    }
}
