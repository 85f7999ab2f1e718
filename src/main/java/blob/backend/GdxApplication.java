package blob.backend;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3WindowAdapter;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.lang.reflect.Field;

/**
 * The LWJGL3 application; each window it creates gets its graphics from {@link #createGraphics}.
 * The constructor runs the application and returns when it has ended.
 */
public class GdxApplication extends Lwjgl3Application {

    public GdxApplication(ApplicationListener listener, WindowConfig config) {
        super(listener, withGraphicsHook(config));
    }

    public Lwjgl3Graphics createGraphics(Lwjgl3Window window) {
        return new Lwjgl3Graphics(window);
    }

    /**
     * Whether the main window may close when its close button is pressed.
     */
    public boolean closeRequested() {
        return true;
    }

    private static WindowConfig withGraphicsHook(WindowConfig config) {
        config.setWindowListener(new Lwjgl3WindowAdapter() {
            @Override
            public void created(Lwjgl3Window window) {
                if (Gdx.app instanceof GdxApplication) {
                    installGraphics(window, ((GdxApplication) Gdx.app).createGraphics(window));
                }
            }

            @Override
            public boolean closeRequested() {
                return !(Gdx.app instanceof GdxApplication) || ((GdxApplication) Gdx.app).closeRequested();
            }
        });
        return config;
    }

    private static void installGraphics(Lwjgl3Window window, Lwjgl3Graphics graphics) {
        try {
            Field field = Lwjgl3Window.class.getDeclaredField("graphics");
            field.setAccessible(true);
            Lwjgl3Graphics previous = (Lwjgl3Graphics) field.get(window);
            if (previous == graphics) {
                return;
            }
            field.set(window, graphics);
            if (previous != null) {
                previous.dispose();
            }
        } catch (ReflectiveOperationException e) {
            throw new GdxRuntimeException("Could not install window graphics", e);
        }
    }
}
