package blob.screen;

import blob.app.LauncherScreen;
import blob.handler.Handler;
import blob.menu.Handles;
import blob.mix.MixService;
import blob.mixer20.ChannelController;
import blob.widget.Widget;

/**
 * A screen of the application: shown with {@link #onShow()}, which puts its content on the
 * screen manager, and left with {@link #onClose()}; its menu is built by {@link #buildMenu},
 * and the items picked from it go to {@link #handleAction}.
 */
public abstract class Screen extends Handler {
    /**
     * The console's controller while a session runs, taken again each time the screen is shown;
     * null without a session.
     */
    protected ChannelController<?> controller;

    public Screen(LauncherScreen launcher, int id) {
        super(launcher, id);
        controller = ((MixService) service).player;
    }

    public void onShow() {
    }

    public void onClose() {
    }

    public void buildMenu(Handles menu) {
    }

    /**
     * An item of this screen's menu was picked; true when the screen has handled it.
     */
    public boolean handleAction(int action, Widget source) {
        return false;
    }

    @Override
    public final void render() {
        controller = ((MixService) service).player;
        onShow();
    }

    @Override
    public final void tick() {
        onClose();
    }

    @Override
    public final void onUpdate(Handles handles) {
        buildMenu(handles);
    }

    @Override
    public final boolean onEvent(int event, Widget source) {
        return handleAction(event, source);
    }
}
