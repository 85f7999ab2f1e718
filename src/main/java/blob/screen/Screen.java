package blob.screen;

import blob.app.LauncherScreen;
import blob.config.ApplicationContext;
import blob.handler.Handler;
import blob.menu.Handles;
import blob.mix.MixService;
import blob.mixer20.ChannelController;
import blob.stage.ScreenManager;
import blob.widget.Widget;

import java.util.Map;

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
    /**
     * The layer the screen is shown on; a higher one is kept above lower ones.
     */
    protected int layer;
    /**
     * The mode the screen is opened in.
     */
    public int mode;
    /**
     * The screen manager of the main window, which the screen's panels are made on.
     */
    protected final ScreenManager host;

    public Screen(LauncherScreen launcher, int id) {
        super(launcher, id);
        host = launcher.getContext().services;
        controller = ((MixService) service).player;
    }

    /**
     * The mode the screen is opened in.
     */
    public int getMode() {
        return mode;
    }

    /**
     * Whether the screen offers its editor; a screen without one says no.
     */
    protected boolean showEditor() {
        return true;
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

    /**
     * The level of the screen among the open screens; a higher one is kept above lower ones.
     */
    public int getPriority() {
        return layer;
    }

    /**
     * The id of the screen's title string; 0 where it has none.
     */
    public int getTitleId() {
        return 0;
    }

    /**
     * Whether the screen keeps the input to itself while it is open.
     */
    public boolean isModal() {
        return false;
    }

    /**
     * Whether the screen can be left by swiping to its neighbours.
     */
    public boolean isSwipeable() {
        return true;
    }

    /**
     * True when the screen used the back press itself, as a screen that asks for a password before
     * it is left does.
     */
    public boolean handleBack() {
        return requestPassword();
    }

    @Override
    public boolean onBackPressed() {
        return handleBack();
    }

    /**
     * Whether the screens below this one stay visible behind it.
     */
    public boolean isTransparent() {
        return true;
    }

    /**
     * Whether the user may close this screen.
     */
    public boolean canBeClosed() {
        return true;
    }

    /**
     * Shows the screen's wizard; true when the screen has one and showed it.
     */
    public boolean showWizard() {
        return false;
    }

    public boolean hasTitleBar() {
        return true;
    }

    public boolean isFullscreen() {
        return false;
    }

    /**
     * The orientation the screen wants; 0 leaves it to the device.
     */
    public int getOrientation() {
        return 0;
    }

    public int getPageCount() {
        return 1;
    }

    /**
     * Asks for a password before the screen is left; true when this screen has taken over the
     * prompt.
     */
    public boolean requestPassword() {
        return false;
    }

    /**
     * The kind of editor the screen is, for screens that edit layouts; 0 for none.
     */
    public int getEditorType() {
        return 0;
    }

    /**
     * The flags read when the screen is pushed on the back stack.
     */
    public int getFlags() {
        return flags;
    }

    @Override
    protected int baseLevel() {
        return getPriority();
    }

    /**
     * Whether the changes made on this screen take effect only after the program restarts.
     */
    public boolean isRestartRequired() {
        return false;
    }

    /**
     * Takes the arguments the screen is opened with.
     */
    public void setArgs(int... args) {
    }

    /**
     * Takes over what a screen opened from this one left in its state.
     */
    public void loadFromState(Handler<?, ?, ?> state) {
    }

    /**
     * The state that a screen which opened this one takes over; null when the screen keeps none.
     */
    public Map<String, Object> saveState() {
        return null;
    }

    public void loadParams(ApplicationContext config) {
    }

    public void saveParams(ApplicationContext config) {
    }

    /**
     * Applies the screen's settings to the console's controller before the screen is shown.
     */
    public void applyFilter() {
    }

    @Override
    public Map<String, Object> getStats() {
        return saveState();
    }

    @Override
    public void onChildEvent(Handler childHandler) {
        loadFromState(childHandler);
    }

    @Override
    public void restoreState(ApplicationContext ctx) {
        loadParams(ctx);
    }

    @Override
    public void saveState(ApplicationContext ctx) {
        saveParams(ctx);
    }

    @Override
    public final void render() {
        controller = ((MixService) service).player;
        applyFilter();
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
