/*
 * A secondary window that draws a given MixerView: it shares that view's stage and text renderer
 * but owns its own SpriteRenderer. getCurrent marks the window as asked to close and tells the
 * native window to close. dispose runs the channels' close handler only when that flag is clear,
 * then frees the stage and the batch and unregisters the menu handler.
 */
package blob.window;

import blob.app.LauncherScreen;
import blob.geometry.RectI;
import blob.handler.Handler;
import blob.menu.MenuItemSelectHandler;
import blob.aqp.MixerView;
import blob.render.SpriteRenderer;
import blob.stage.GameStage;
import blob.windowing.WindowSystem;

/**
 * Window that shows the given mixer view.
 */
public final class ProjectWindow extends BaseWindow {

    private final MixerView project;

    public ProjectWindow(LauncherScreen app, WindowContext channels, MixerView mixer) {
        super(app, channels);
        this.project = mixer;

        stage = mixer.stage;
        renderer = mixer.getTextRenderer();
        renderBatch = new SpriteRenderer(renderer);
    }

    @Override
    public final void markClean() {
        // Resets the flag so that a later dispose notifies the close handler again.
        dirty = false;
    }

    private boolean dirty;

    @Override
    public final void getCurrent() {
        dirty = true;
        WindowSystem.setShouldClose(scene2.handle, true);
    }

    @Override
    public final void dispose() {
        // Notify the handler unless the window was asked to close
        if (!dirty) {
            // A missing close handler is skipped.
            Handler tree = channels.closeHandler;
            if (tree != null)
                tree.tick();
        }

        scene.dispose();
        renderBatch.dispose();
        MenuItemSelectHandler.unregister(this);
    }

    @Override
    public final void pushBlankEntry() {
        // The renderer is fetched again from the project before the stage is rebuilt, and the
        // window is invalidated afterwards.
        renderer = project.getTextRenderer();
        popBack();
        invalidate();
    }

    @Override
    public final void popBack() {
        // As in BaseWindow, the old stage's bounds carry over to the new GameStage.
        RectI savedBounds = null;
        if (scene != null) {
            // Keep the old stage's bounds
            scene.dispose();
            savedBounds = new RectI(scene.originX, scene.originY, scene.width, scene.height);
        }

        var config = scene2.config;
        GameStage newScene;
        (newScene = new GameStage(this, channels, renderBatch, config, new MenuItemSelectHandler(channels))).inputHandler = inputHandler;
        scene = stage = newScene;

        if (savedBounds != null)
            newScene.setViewport(savedBounds.x, savedBounds.y, savedBounds.width, savedBounds.height);
    }
}
