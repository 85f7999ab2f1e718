package blob.window;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixer.Track;
import blob.mixer.rack.Slider;
import blob.stage.ScreenManager;
import blob.widget.Widget;
import blob.window2.Window;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/**
 * A layer's own window (the layer bar's "Open in window", TF) made smaller: each strip drops the
 * items that no longer fit and keeps one of each of the others, not the items it showed before.
 */
class LayerWindowResizeTest {
	@TempDir
	Path home;

	@Test
	void aStripInAShrunkLayerWindowShowsEachItemOnce() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final ScreenManager layer = LayerWindowEscapeTest.openLayerWindow(program);
			program.onUi(() -> {
				GLFW.glfwSetWindowSize(ProgramWindow.<Window>field(layer.game, BaseWindow.class, "scene2").handle, 700, 500);
				return null;
			});
			// The window's new size comes back from the window system and is laid out on a later frame.
			for (int i = 0; i < 300 && program.onUi(() -> (int) ProgramWindow.find(layer.game.getStage().router.rootCard, Slider.class).boundsHeight) != 500 - 47; i++)
				Thread.sleep(100);
			program.onUi(() -> {
				final Slider strip = ProgramWindow.find(layer.game.getStage().router.rootCard, Slider.class);
				assertEquals(500 - 47, (int) strip.boundsHeight);
				assertEquals(1, ProgramWindow.findAll(strip, Track.class).size());
				return null;
			});
		});
	}
}
