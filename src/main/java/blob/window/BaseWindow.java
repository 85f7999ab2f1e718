/*
 * Keeps a native window in step with a MixerView: titles, stage recreation, size queries, and
 * placement across monitors through WindowSystem. The title and subtitle are stored, sent to the
 * page state, and combined into the native title, which is set on the main thread. Monitor logic
 * picks the monitor the window reports, or else the one with the largest overlap. refreshLayout
 * then switches between a centred window at 70 percent of that monitor and a monitor-filling one,
 * using createRenderer to tell which state applies. setScene must run before anything that reads
 * scene2.
 */
package blob.window;

import blob.app.LauncherScreen;
import blob.window2.Window;
import blob.backend.Size;
import blob.backend.WindowCallbacks;
import blob.buffers.Buffers;
import org.lwjgl.PointerBuffer;
import blob.geometry.PointI;
import blob.geometry.RectI;
import blob.menu.MenuItemSelectHandler;
import blob.aqp.MixerView;
import blob.stage.GameStage;
import blob.aqo.MainThreadTask;
import blob.os.SystemInfo;
import org.lwjgl.glfw.GLFWVidMode;
import blob.windowing.WindowSystem;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.system.MemoryStack;

/**
 * Window that keeps its native window in sync with its title and monitor layout.
 */
public class BaseWindow extends MixerView implements WindowCallbacks {

    public BaseWindow(LauncherScreen app, WindowContext channels) {
        super(app, channels);
    }

    /**
     * The native window; the placement, sizing, title and stage methods read its handle, size,
     * config and position.
     */
    Window scene2;

    private String title;

    @Override
    public final void setTitle(String header) {
        title = header;
        scene.pageState.setTitle(title);
        updateWindowTitle();
    }

    private String subtitle;

    @Override
    public final void showMessage(String content) {
        subtitle = content;
        scene.pageState.setSubtitle(subtitle);
        updateWindowTitle();
    }

    public void setScene(Window scene) {
        scene2 = scene;
        // Points the window's handler at this object so native window callbacks reach it.
        scene.handler = this;
    }

    /**
     * Replaces the stage with a fresh GameStage built from the window config, reusing the render
     * batch and input handler. The old stage's origin and size are read after it is disposed and
     * reapplied as the new viewport; with no earlier stage, the default viewport stays.
     */
    @Override
    public void popBack() {
        RectI savedBounds = null;
        if (scene != null) {
            // Keep the old stage's bounds
            scene.dispose();
            savedBounds = new RectI(scene.originX, scene.originY, scene.width, scene.height);
        }

        var config = scene2.config;
        GameStage newScene;
        (newScene = new GameStage(this, channels, renderBatch, config, new MenuItemSelectHandler(channels))).inputHandler = inputHandler;
        // Both scene and stage refer to the new stage.
        scene = stage = newScene;

        if (savedBounds != null)
            newScene.setViewport(savedBounds.x, savedBounds.y, savedBounds.width, savedBounds.height);
    }

    @Override
    public final PointI reloadCurrent() {
        Size size = scene2.size;
        return new PointI(size.getWidth(), size.getHeight());
    }

    @Override
    public final boolean isPlaceholder() {
        return !(SystemInfo.isSupported());
    }

    /** Whether the window is on a monitor or covers a whole monitor. */
    @SuppressWarnings({"MagicNumber", "BooleanMethodIsAlwaysInverted"})
    public final boolean createRenderer() {
        // A non-zero monitor handle counts as on-monitor without further checks.
        if (WindowSystem.getMonitor(scene2.handle) != 0)
            return true;

        final HitResult hit = findBest();
        if (hit == null)
            return false; // No monitor

        // min is the window position; max holds the window's size, not a corner.
        PointI min = new PointI(scene2.getPositionX(), scene2.getPositionY());
        PointI max = currentPosition();

        // The match needs the window at the monitor origin, one unit wider than the video mode and
        // equally tall. For a 1920x1080 mode at (0,0), that means 1921x1080 at (0,0), which is
        // exactly what the fill branch below sets.
        if (min.x == hit.bounds.x && min.y == hit.bounds.y &&
                GLFWVidMode.nwidth(hit.ref.address()) + 1 == max.x && GLFWVidMode.nheight(hit.ref.address()) == max.y) {
            return true; // The window covers the whole monitor
        }

        return false;
    }

    @Override
    public final void refreshLayout() {
        final long instance;
        final HitResult hit;

        // The monitor the window reports takes precedence; otherwise the overlap search picks one.
        if ((instance = WindowSystem.getMonitor(scene2.handle)) != 0) {
            hit = new HitResult(instance,
                    WindowSystem.getVideoMode(instance),
                    readBuffer(instance));
        } else
            hit = findBest();

        if (hit == null)
            return; // No monitor

        switch (createRenderer() ? 1 : 0) {

            case 1: // Shrink to 70% and center on the monitor
                WindowSystem.setMode(scene2.handle, 1);
                // Example: on a 1920x1080 monitor at (0,0), the window becomes 1344x756 at
                // (288,162).
                final int newWidth = Math.round(GLFWVidMode.nwidth(hit.ref.address()) * 0.7f);
                final int newHeight = Math.round(GLFWVidMode.nheight(hit.ref.address()) * 0.7f);
                WindowSystem.setBounds(
                        scene2.handle,
                        hit.bounds.x + Math.round(GLFWVidMode.nwidth(hit.ref.address()) * 0.5f - newWidth * 0.5f),
                        hit.bounds.y + Math.round(GLFWVidMode.nheight(hit.ref.address()) * 0.5f - newHeight * 0.5f),
                        newWidth, newHeight);
                break;

            case 0: // Fill the monitor
                // Uses mode 0 and bounds at the monitor origin with the video mode size, the width
                // plus one.
                WindowSystem.setMode(scene2.handle, 0);
                WindowSystem.setBounds(
                        scene2.handle,
                        hit.bounds.x,
                        hit.bounds.y,
                        GLFWVidMode.nwidth(hit.ref.address()) + 1,
                        GLFWVidMode.nheight(hit.ref.address()));
                break;
        }
    }

    private PointI currentPosition() {
        return readPosition(scene2.handle);
    }

    /**
     * Returns the window's width and height, read into stack-allocated ints that are freed when
     * the try block ends.
     */
    public static PointI readPosition(long scene) {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            IntBuffer x = stack.mallocInt(1);
            IntBuffer y = stack.mallocInt(1);
            WindowSystem.getWindowSize(scene, x, y);
            return new PointI(x.get(0), y.get(0));
        }
    }

    private void updateWindowTitle() {
        // Example: title "Mixer" and subtitle "Main" give "Mixing Station - Mixer - Main"; null
        // parts are left out.
        String title = "Mixing Station";
        if (this.title != null)
            title += " - " + this.title;
        if (subtitle != null)
            title += " - " + subtitle;
        final String finalTitle = title;
        // runOrPost makes the native title call run on the main thread, either immediately or
        // later.
        new MainThreadTask(() -> WindowSystem.setTitle(scene2.handle, finalTitle))
                .runOrPost();
    }

    public final void flush() {
        WindowSystem.focus(scene2.handle);
    }

    private HitResult findBest() {
        PointI min = new PointI(scene2.getPositionX(), scene2.getPositionY());
        PointI max = currentPosition();
        // Position and size form the rectangle, in the same x, y, width, height order used for
        // stage bounds.
        return findClosest(new RectI(min.x, min.y, max.x, max.y));
    }

    // Finds the monitor that overlaps the given rectangle the most
    public static HitResult findClosest(RectI windowRect) {
        final PointerBuffer visible;
        if ((visible = WindowSystem.getMonitors()) == null)
            return null; // No monitor


        HitResult best = null;
        float largestArea = 0;
        // Each monitor's rectangle is its position plus its video mode size. The first monitor
        // with a strictly larger overlapRatio wins, so a window that overlaps no monitor (ratio 0)
        // yields null.
        for (int i = 0; i < visible.limit(); i++) {
            final long instance;
            final GLFWVidMode localPos = WindowSystem.getVideoMode(instance = visible.get(i));
            final PointI window = readBuffer(instance);

            // Convert to affine bounds
            final RectI affine = new RectI(
                    window.x, window.y,
                    GLFWVidMode.nwidth(localPos.address()), GLFWVidMode.nheight(localPos.address()));

            final float intersectArea;
            if ((intersectArea = affine.overlapRatio(windowRect)) > largestArea) {
                largestArea = intersectArea;
                best = new HitResult(instance, localPos, window);
            }
        }

        // Content scale is read only for the winning monitor.
        if (best != null) {
            final FloatBuffer scaleX = Buffers.floatBuffer(1);
            final FloatBuffer scaleY = Buffers.floatBuffer(1);
            WindowSystem.getContentScale(best.handle, scaleX, scaleY);
            best.scaleX = scaleX.get(0);
            best.scaleY = scaleY.get(0);
        }

        return best;
    }

    /**
     * Reads a monitor's position into two one-int buffers.
     */
    static PointI readBuffer(final long instance) {
        IntBuffer x = Buffers.intBuffer(), y = Buffers.intBuffer();
        WindowSystem.getMonitorPosition(instance, x, y);
        int dx = x.get(0), dy = y.get(0);
        return new PointI(dx, dy);
    }

    /**
     * Bundles a monitor handle, its video mode and its position. Only findClosest fills scaleX and
     * scaleY, so results built in refreshLayout keep them at 0.
     */
    public final static class HitResult {
        public final long handle;
        public final GLFWVidMode ref;
        public final PointI bounds;
        public float scaleX;
        public float scaleY;

        public HitResult(long handle, GLFWVidMode ref, PointI bounds) {
            this.handle = handle;
            this.ref = ref;
            this.bounds = bounds;
        }
    }

    @Override
    public boolean isReady() {
        // Always ready here; ShellWindow overrides this.
        return true;
    }
}
