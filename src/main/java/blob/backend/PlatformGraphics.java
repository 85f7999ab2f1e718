package blob.backend;

import blob.globals.Globals;
import blob.platform.PlatformSupport;
import blob.touch.TouchBaseSupport;
import blob.window.MainWindow;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;

/**
 * Window graphics that carry the platform support and, where a touch digitizer is attached, its
 * touch support; the window becomes the main window.
 */
public class PlatformGraphics extends Lwjgl3Graphics {
    public final PlatformSupport platform;
    public final TouchBaseSupport touchBase;

    public PlatformGraphics(Lwjgl3Window window, PlatformSupport platform, TouchBaseSupport touchBase) {
        super(window);
        this.platform = platform;
        this.touchBase = touchBase;
        Globals.instance = new MainWindow(window);
    }
}
