package blob.window;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.handler.Handler;
import blob.layers.LayerState;
import blob.setup2.LayersScreen;
import blob.stage.ScreenManager;
import blob.window2.Window;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/**
 * A layer's own window (the layer bar's "Open in window", TF) closed by its close button closes
 * its layer screen, as Escape does: a layer added on the layers screen after it rebuilds no screen
 * in the closed window (which ended the program with an X error on the gone window's title).
 */
class LayerWindowCloseButtonTest {
	@TempDir
	Path home;

	@Test
	void theCloseButtonClosesTheLayerScreenOfTheWindow() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final ScreenManager layer = LayerWindowEscapeTest.openLayerWindow(program);
			final Handler<?, ?, ?> screen = layer.current;
			program.onUi(() -> {
				GLFW.glfwSetWindowShouldClose(ProgramWindow.<Window>field(layer.game, BaseWindow.class, "scene2").handle, true);
				return null;
			});
			for (int i = 0; i < 600 && program.app.windows.getScreen("layer-1") != null; i++)
				Thread.sleep(100);
			assertNull(program.app.windows.getScreen("layer-1"));
			final LayerState engine = (LayerState) program.app.app.engine;
			assertFalse(ProgramWindow.<List<?>>field(engine, LayerState.class, "listeners").contains(screen));
			final int targets = engine.layers().size();
			program.onUi(() -> {
				final LayersScreen layers = program.screens.getScreen(19);
				program.screens.showNow(layers);
				return layers.handleAction(6, null);
			});
			assertEquals(targets + 1, engine.layers().size());
		});
	}
}
