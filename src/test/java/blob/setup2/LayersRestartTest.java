package blob.setup2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import blob.editor2.ArrangeCanvas;
import blob.effect.Effect;
import blob.nodes.LayoutWidget;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LayersRestartTest {
	@TempDir
	Path home;

	@Test
	void aLayerAddedOnTheLayersScreenIsThereAfterARestart() throws Throwable {
		final int[] layers = new int[1];
		ProgramWindow.run(home, 15, program -> program.onUi(() -> {
			final LayersScreen screen = program.screens.getScreen(19);
			program.screens.showNow(screen);
			screen.handleAction(37, null);
			program.screens.showNow(screen);
			layers[0] = program.app.app.engine.count();
			// Ended as the window's loop ends the app on exit: paused, then disposed, which autosaves the session.
			program.app.pause();
			program.app.dispose();
			return null;
		}));
		ProgramWindow.run(home, 15, program -> program.onUi(() -> {
			assertEquals(layers[0], program.app.app.engine.count());
			program.screens.showNow(program.screens.getScreen(6));
			final Effect bar = ProgramWindow.field(((ArrangeCanvas) program.root()).children.get(2), LayoutWidget.class, "view");
			assertNotNull(ProgramWindow.button(bar, "Layer " + layers[0]));
			return null;
		}));
	}
}
