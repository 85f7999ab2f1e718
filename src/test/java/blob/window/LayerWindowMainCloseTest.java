package blob.window;

import static org.junit.jupiter.api.Assertions.assertNull;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.utils.Array;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/**
 * The main window closed by its close button while a layer's own window (the layer bar's "Open in
 * window", TF) is open: the layer window closes with it, so the program ends (the window stayed,
 * showing its layer of the stopped session, and kept the program running).
 */
class LayerWindowMainCloseTest {
	@TempDir
	Path home;

	@Test
	void theMainWindowsCloseClosesTheLayerWindow() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			LayerWindowEscapeTest.openLayerWindow(program);
			final Array<?> windows = ProgramWindow.field(Gdx.app, Lwjgl3Application.class, "windows");
			program.onUi(() -> {
				GLFW.glfwSetWindowShouldClose(program.app.getWindow().window.getWindowHandle(), true);
				return null;
			});
			for (int i = 0; i < 300 && windows.size > 1; i++)
				Thread.sleep(100);
			// What the launcher's app is given at its window's close.
			program.onUi(() -> {
				program.app.pause();
				program.app.dispose();
				return null;
			});
			for (int i = 0; i < 300 && program.app.windows.getScreen("layer-1") != null; i++)
				Thread.sleep(100);
			assertNull(program.app.windows.getScreen("layer-1"));
		});
	}
}
