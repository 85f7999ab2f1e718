package blob.strip;

import blob.app.LauncherScreen;
import blob.channelpresets.PresetsChannelScreen;
import blob.menu.MenuItem;
import blob.mixer20.ChannelController;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * The sends screen of a channel, with its "Global send tap" item, as a page: the items picked from
 * its menu go to {@link #onMenuItem}, with the screens as host and the session's controller as
 * mixer.
 */
public class ChannelPage extends PresetsChannelScreen {

    protected ScreenManager host;

    protected ChannelController<?> mixer;

    public ChannelPage(LauncherScreen launcher, int id) {
        super(launcher, id);
    }

    @Override
    public final boolean handleAction(int action, Widget item) {
        host = screenManager;
        mixer = controller;
        return onMenuItem(action, item instanceof MenuItem ? (MenuItem) item : null);
    }

    /**
     * An item of the menu was picked; true when the page has handled it.
     */
    public boolean onMenuItem(int id, MenuItem item) {
        return super.handleAction(id, item);
    }
}
