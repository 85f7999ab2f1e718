package blob.screens;

import blob.app.LauncherScreen;
import blob.screen.Screen;

/**
 * A screen shown in one of the app's modes: shown with {@link #onShow()}, left with
 * {@link #onHide()}, and given the back press first through {@link #handleBack()}.
 */
public abstract class Page extends Screen {
    public Page(LauncherScreen launcher, int id) {
        super(launcher, id);
    }

    /**
     * The id the page is known by: its handler id.
     */
    public int getId() {
        return handlerId;
    }

    public int getMode() {
        return mode;
    }

    public void onHide() {
    }

    /**
     * True when the page used the back press itself; false lets the screen manager go back.
     */
    public boolean handleBack() {
        return false;
    }

    @Override
    public void onClose() {
        onHide();
    }

    @Override
    public final boolean onBackPressed() {
        return handleBack();
    }
}
