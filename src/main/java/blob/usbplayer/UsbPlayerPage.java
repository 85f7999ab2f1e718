/*
 * Shows the USB player screen, id 67, for the controller's first player and adds a Setup menu item
 * that opens the config screen.
 */
package blob.usbplayer;

import blob.menu.Handles;
import blob.app.LauncherScreen;
import blob.license.LicenseContext;
import blob.playerview.NodeView;
import blob.player.Player;
import blob.screen.Screen;
import blob.widget.Widget;

public final class UsbPlayerPage extends Screen {
    private NodeView player;

    public UsbPlayerPage(final LauncherScreen launcher) {
        super(launcher, 67);
    }

    @Override
    public final void onShow() {
        // The session is refreshed before meters is read; with no players the screen navigates
        // back instead of showing a view.
        this.controller.getDriver().getSession().refresh();
        this.screenManager.setTitle("USB Player");
        this.screenManager.showMessage((String) null);
        final Player[] meters = this.controller.meters;
        if (meters.length == 0) {
            this.screenManager.navigateBack();
            return;
        }
        (this.player = new NodeView(this.screenManager)).bind(meters[0]);
        this.screenManager.activate(this.player);
    }

    @Override
    public final void onClose() {
        if (this.player != null) {
            this.player.dispose();
            this.player = null;
        }
    }

    @Override
    public final boolean handleAction(final int n, final Widget widget) {
        if (n == 0) {
            // Action 0 is the Setup item added below; it shows screen 119, the id UsbConfigPage
            // registers under.
            this.screenManager.showNow(((LicenseContext)this.context).getScreen(119));
            return true;
        }
        return false;
    }

    @Override
    public final void buildMenu(final Handles handles) {
        // The item id 0 given here is the value handleAction checks for.
        handles.addItem(0, "Setup", "gear", 0);
    }
}
