package blob.setup2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.model2.ValueModel;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The layers screen's (19) channels per layer set to 16 on the offline TF session and "Reset
 * layers?" answered No: the five layers of 8 strips (32 inputs and 8 DCAs) are there again after a restart;
 * the session's file came back split by the new count, into three layers of 16 and two empty ones.
 */
class LayerCountKeptTest {
	@TempDir
	Path home;

	@Test
	void layersKeptByNoComeBackAfterARestart() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				final LayersScreen screen = program.screens.getScreen(19);
				program.screens.showNow(screen);
				((ValueModel<Integer>) ProgramWindow.field(screen, LayersScreen.class, "channelsPerLayer")).update(16, null);
				return null;
			});
			program.onUi(() -> {
				program.tap(ProgramWindow.button(program.card(0), "No"));
				program.screens.showNow(program.screens.getScreen(6));
				// Ended as the window's loop ends the app on exit: paused, then disposed, which autosaves the session.
				program.app.pause();
				program.app.dispose();
				return null;
			});
		});
		ProgramWindow.run(home, 15, program -> program.onUi(() -> {
			assertEquals(5, program.app.app.engine.count());
			assertEquals(8, program.app.app.engine.getTargets().get(0).router.routes().size());
			return null;
		}));
	}
}
