/*
 * Base for the safes screens. onShow requires the controller's monitor state to be a ShowState;
 * otherwise it navigates back. If it is, onShow builds the page once through the subclass's
 * createPage and activates it. The Reset menu item (action 0x11) calls the page's reset, and
 * onClose disposes the page so the next show builds a new one.
 */
package blob.scenes;

import blob.tabs.Tab;
import blob.app.LauncherScreen;
import blob.panels.ResizablePanel;
import blob.screen.Screen;
import blob.stage.ScreenManager;
import blob.menu.Handles;
import blob.widget.Widget;
import blob.qc.ShowState;

public abstract class SafesScreen extends Screen {
    /**
     * Set on the first successful onShow and cleared in onClose.
     */
    private SafesPage page;

    SafesScreen(LauncherScreen helper, int menuId) {
        super(helper, menuId);
    }

    @Override
    public void onShow() {
        screenManager.setTitle("Show");
        // A null monitor state also fails instanceof and navigates back.
        if (!(controller.monitorState instanceof ShowState)) {
            screenManager.navigateBack();
            return;
        }

        ShowState cs = (ShowState) controller.monitorState;

        // The page keeps the ShowState it was built with until onClose clears it.
        if (page == null) {
            page = createPage(cs);
        }
        screenManager.activate(page);
    }

    protected abstract SafesPage createPage(ShowState cs);

    @Override
    public final void buildMenu(Handles menu) {
        menu.addItem(0x11, "Reset", "undo", 0);
    }

    @Override
    public final boolean handleAction(int action, Widget src) {
        switch (action) {
            case 0x11:
                page.reset();
                break;
        }
        // Returns false even after handling Reset.
        return false;
    }

    @Override
    public final void onClose() {
        if (page != null) {
            page.dispose();
            page = null;
        }
    }

    public static abstract class SafesPage extends ResizablePanel {
        // Tabs switching between the params and channel safes screens
        private static final Tab[] tabDefs = {
            new Tab(115, "Params"),
            new Tab(114, "Channel"),
        };

        public SafesPage(ScreenManager manager) {
            super(manager, tabDefs);
        }

        public abstract void reset();
    }
}
