package blob.setup2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.layers.LayerState;
import blob.ui2.AppActions;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The last layer shown in its own window (the layer bar's "Open in window", TF) and deleted on the
 * layers screen (19): the window, whose layer is gone, closes, and the layers screen lists one row less.
 */
class LayerWindowDeleteTest {
	@TempDir
	Path home;

	@Test
	void deletingTheLayerOfAWindowClosesThatWindow() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final LayerState engine = (LayerState) program.app.app.engine;
			final int last = program.onUi(() -> engine.channels.size() - 1);
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(6));
				AppActions.showLayerMenu(program.screens, last);
				return program.tap(ProgramWindow.button(program.card(0), "Open in window"));
			});
			for (int i = 0; i < 600 && program.app.windows.getScreen("layer-" + last) == null; i++)
				Thread.sleep(100);
			final LayersScreen layers = program.screens.getScreen(19);
			final int rows = program.onUi(() -> {
				program.screens.showNow(layers);
				final int shown = ProgramWindow.findAll(program.root(), LayersScreen.LayerRow.class).size();
				layers.accept(0, Integer.valueOf(engine.layers().size() - 1));
				program.tap(ProgramWindow.button(program.card(0), "Yes"));
				return shown;
			});
			for (int i = 0; i < 600 && program.app.windows.getScreen("layer-" + last) != null; i++)
				Thread.sleep(100);
			assertNull(program.app.windows.getScreen("layer-" + last));
			assertEquals(rows - 1, (int) program.onUi(() -> ProgramWindow.findAll(program.root(), LayersScreen.LayerRow.class).size()));
		});
	}
}
