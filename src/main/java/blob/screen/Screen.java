package blob.screen;

import blob.app.LauncherScreen;
import blob.handler.Handler;
import blob.menu.Handles;

/**
 * A screen of the application: shown with {@link #onShow()}, which puts its content on the
 * screen manager, and left with {@link #onClose()}; its menu is built by {@link #buildMenu}.
 */
public abstract class Screen extends Handler {

    public Screen(LauncherScreen launcher, int id) {
        super(launcher, id);
    }

    public void onShow() {
    }

    public void onClose() {
    }

    public void buildMenu(Handles menu) {
    }

    @Override
    public final void render() {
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
}
