package blob.menu;

import blob.handler.Handler;
import blob.widget.Widget;
import blob.stage.ScreenManager;

public final class MenuItemSelectHandler implements MenuListener {
    private final ScreenManager controller;

    public MenuItemSelectHandler(ScreenManager controller) {
        this.controller = controller;
    }

    /**
     * Events are routed to whichever screen is current when the item is picked, not the one that
     * built the menu.
     */
    @Override
    public final void menuItemSelected(int action, Widget source) {
        ScreenManager ctrl = this.controller;
        Handler screen = ctrl.getCurrent();

        // With no current screen the selection is dropped silently.
        if (screen != null) {
            screen.onEvent(action, source);
        }
    }
}
