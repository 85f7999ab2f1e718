package blob.aqp;

import blob.app.AppBridge;
import blob.app.LauncherScreen;
import blob.effect.Effect;
import blob.fontcache.TextRenderer;
import blob.handler.Handler;
import blob.menu.Handles;
import blob.menu.PageState;
import blob.platform.AppScreen;
import blob.render.SpriteRenderer;
import blob.stage.GameStage;
import blob.stage.ScreenManager;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBase;
import blob.window.WindowContext;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.ScreenUtils;

import java.util.List;

/**
 * The view of one window: its stage, its screens, the renderer that draws it and the input
 * handler that feeds it.
 */
public class MixerView implements AppScreen {
    protected final LauncherScreen application;

    protected WindowContext channels;

    protected GameStage scene;

    public GameStage stage;

    protected TextRenderer renderer;

    protected SpriteRenderer renderBatch;

    protected InputProcessor inputHandler;

    public AppBridge dialogs;

    public AppBridge appBridge;

    private boolean closing;

    public MixerView(LauncherScreen application, WindowContext channels) {
        this.application = application;
        this.channels = channels;
        this.appBridge = application.getPlatform().getMenu();
    }

    /**
     * Gives a view that was made before its screens the screens made for it.
     */
    public void setScreens(WindowContext channels) {
        this.channels = channels;
    }

    /**
     * The renderer the view draws its text with, and the batch built on it.
     */
    public void setRenderer(TextRenderer renderer) {
        this.renderer = renderer;
        this.renderBatch = new SpriteRenderer(renderer);
    }

    public ScreenManager getScreenManager() {
        return channels;
    }

    public GameStage getStage() {
        return scene;
    }

    public TextRenderer getTextRenderer() {
        return renderer;
    }

    public PageState getHost() {
        return scene.pageState;
    }

    public void setTitle(String header) {
        scene.pageState.setTitle(header);
    }

    public void showMessage(String content) {
        scene.pageState.setSubtitle(content);
    }

    public String getInputName() {
        return scene.pageState.getTitle();
    }

    public String getOutputName() {
        return scene.pageState.getSubtitle();
    }

    public void setMenu(Handles menu) {
        scene.pageState.setMenu(menu);
    }

    public void setMetering(boolean visible) {
        scene.pageState.setMenuVisible(visible);
    }

    public void select(Handler<?, ?, ?> screen) {
        getHost().restore(screen);
    }

    public void activate(Handler<?, ?, ?> screen) {
        screen.refresh();
        screen.render();
        invalidate();
    }

    public void postEvent(Effect content) {
        scene.addCard(content);
    }

    public void resetScene() {
        scene.reset();
    }

    /**
     * 2 when the stage is turned on its side, so its width and height swap places.
     */
    public int getZoomLevel() {
        return scene.orientation;
    }

    public void onBackPressed() {
        // A question on top takes Escape first (MessageDialog.keyDown), before the screen goes back.
        final List<PopupBase> cards = scene.router.cards;
        if (!cards.isEmpty() && cards.get(cards.size() - 1) instanceof MessageDialog question && question.keyDown(111))
            return;
        channels.handleBack();
    }

    public void onFunctionKey() {
        if (supportsFullscreen())
            toggleFullscreen();
    }

    public boolean supportsFullscreen() {
        return Gdx.graphics.supportsDisplayModeChange();
    }

    /**
     * Switches between full screen on the current monitor and a centred window of 70% of it.
     */
    public void toggleFullscreen() {
        Graphics.DisplayMode mode = Gdx.graphics.getDisplayMode();
        if (Gdx.graphics.isFullscreen())
            Gdx.graphics.setWindowedMode(Math.round(mode.width * 0.7f), Math.round(mode.height * 0.7f));
        else
            Gdx.graphics.setFullscreenMode(mode);
    }

    /**
     * Clears the stage back to its first card and lays it out again on its bounds.
     */
    public void popBack() {
        GameStage old = scene;
        if (old == null)
            return;
        old.reset();
        old.setViewport(old.originX, old.originY, old.width, old.height);
    }

    /**
     * Starts the view afresh from its first card, drawn on every frame.
     */
    public void startGame() {
        popBack();
        setActive(true);
        invalidate();
    }

    public void pushBlankEntry() {
        popBack();
        invalidate();
    }

    /**
     * While active the view is drawn on every frame; otherwise only when asked to.
     */
    public void setActive(boolean active) {
        Gdx.graphics.setContinuousRendering(active);
    }

    public void invalidate() {
        if (scene != null)
            scene.setViewport(scene.originX, scene.originY, scene.width, scene.height);
        Gdx.graphics.requestRendering();
    }

    public void render() {
        if (scene == null)
            return;
        ScreenUtils.clear(0f, 0f, 0f, 1f);
        scene.act(Gdx.graphics.getDeltaTime());
        scene.draw();
    }

    public void resize(int width, int height) {
        if (scene == null)
            return;
        if (width > 0 && height > 0) {
            scene.getViewport().setWorldSize(width, height);
            scene.getViewport().update(width, height, true);
        }
        scene.setViewport(0, 0, width, height);
    }

    /**
     * Asks the app to close; dispose then skips the close handler.
     */
    public void getCurrent() {
        closing = true;
        Gdx.app.exit();
    }

    public void markClean() {
        closing = false;
    }

    public void closeWindow() {
        getCurrent();
    }

    public void dispose() {
        if (!closing) {
            Handler<?, ?, ?> handler = channels.closeHandler;
            if (handler != null)
                handler.tick();
        }
        if (scene != null)
            scene.dispose();
        if (renderBatch != null)
            renderBatch.dispose();
    }
}
