package blob.page;

import blob.app.App;
import blob.handler.Handler;
import blob.host.PageHost;
import blob.menu.Handles;
import blob.menu.MenuItem;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * A page of the app: shown with {@link #onShow()}, which puts its content in the host, and left with
 * {@link #onHide()}; its menu is built by {@link #onCreateMenu}, and the items picked from it go to
 * {@link #onMenuItem}.
 */
@SuppressWarnings("rawtypes")
public abstract class Page extends Handler {
    protected final PageHost host;
    /**
     * The app's mixer, whose parts the page shows.
     */
    protected final App.MixerParts mixer;

    public Page(ScreenManager context, int id) {
        super(context.engine, id);
        screenManager = context;
        host = new PageHost(context);
        mixer = context.engine.mixer;
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onCreateMenu(Handles menu) {
    }

    /**
     * An item of this page's menu was picked; true when the page has handled it.
     */
    public boolean onMenuItem(int id, MenuItem item) {
        return false;
    }

    @Override
    public final void render() {
        onShow();
    }

    @Override
    public final void tick() {
        onHide();
    }

    @Override
    public final void onUpdate(Handles handles) {
        onCreateMenu(handles);
    }

    @Override
    public final boolean onEvent(int event, Widget source) {
        return onMenuItem(event, source instanceof MenuItem ? (MenuItem) source : null);
    }
}
