package blob.window;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.layers.LayerState;
import blob.stage.ScreenManager;
import blob.ui2.AppActions;

import com.badlogic.gdx.Input;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Escape in a layer's own window (the layer bar's "Open in window", TF) closes that window, as its
 * back stack does at its bottom, with its layer screen, and asks nothing in the main window.
 */
class LayerWindowEscapeTest {
	@TempDir
	Path home;

	@Test
	void escapeInALayerWindowClosesThatWindow() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final ScreenManager layer = openLayerWindow(program);
			final Object screen = layer.current;
			program.onUi(() -> layer.game.getStage().keyDown(Input.Keys.ESCAPE));
			for (int i = 0; i < 600 && program.app.windows.getScreen("layer-1") != null; i++)
				Thread.sleep(100);
			assertNull(program.app.windows.getScreen("layer-1"));
			assertEquals(0, (int) program.onUi(() -> program.screens.game.getStage().router.cards.size()));
			assertFalse(ProgramWindow.<List<?>>field(program.app.app.engine, LayerState.class, "listeners").contains(screen));
		});
	}

	/**
	 * Opens layer 1 in its own window from the layer bar's menu on the mixer and waits for its screen.
	 */
	static ScreenManager openLayerWindow(ProgramWindow program) throws Exception {
		program.onUi(() -> {
			program.screens.showNow(program.screens.getScreen(6));
			AppActions.showLayerMenu(program.screens, 1);
			return program.tap(ProgramWindow.button(program.card(0), "Open in window"));
		});
		ScreenManager window = null;
		for (int i = 0; i < 600 && (window == null || window.current == null); i++) {
			Thread.sleep(100);
			window = program.app.windows.getScreen("layer-1");
		}
		return window;
	}
}
