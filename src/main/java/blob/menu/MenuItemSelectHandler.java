/*
 * Routes menu selections to whichever screen handler is current. Every instance adds itself to a
 * static list on construction and stays there until unregister removes all handlers bound to a
 * window's ScreenManager. The list is guarded by synchronizing on the list itself.
 */
package blob.menu;

import blob.aqp.MixerView;
import blob.handler.Handler;
import blob.widget.Widget;
import blob.stage.ScreenManager;

import java.util.ArrayList;
import java.util.List;

public final class MenuItemSelectHandler implements MenuListener {
    private static final List<MenuItemSelectHandler> active = new ArrayList<>();

    private final ScreenManager controller;

    public MenuItemSelectHandler(ScreenManager controller) {
        this.controller = controller;
        synchronized (active) {
            active.add(this);
        }
    }

    public static void unregister(MixerView window) {
        ScreenManager screens = window.getScreenManager();
        synchronized (active) {
            // Matches by reference, so every handler created for that screen manager is removed.
            active.removeIf(handler -> handler.controller == screens);
        }
    }

    @Override
    public final void menuItemSelected(int action, Widget source) {
        ScreenManager ctrl = this.controller;
        Handler screen = ctrl.getCurrent();

        // With no current screen, the selection is dropped.
        if (screen != null) {
            screen.onEvent(action, source);
        }
    }
}
