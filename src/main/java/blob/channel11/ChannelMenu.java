/*
 * Channel page that opens a send tap panel for menu item 5 and passes every other menu item to
 * ChannelPage.
 */
package blob.channel11;

import blob.menu.MenuItem;
import blob.app.LauncherScreen;
import blob.mixui.SendTapPanel;
import blob.strip.ChannelPage;

public final class ChannelMenu extends ChannelPage {

    public ChannelMenu(LauncherScreen launcher, int id) {
        super(launcher, id);
    }

    @Override
    public boolean onMenuItem(int id, MenuItem item) {
        switch (id) {
            // Builds the panel from the page's current channel and mixer each time the item is
            // chosen.
            case 5: {
                new SendTapPanel(host,
                        channel, mixer)
                        .show();
                return true;
            }
        }
        return super.onMenuItem(id, item);
    }
}
