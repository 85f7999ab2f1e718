package blob.css;

import static org.junit.jupiter.api.Assertions.assertSame;

import blob.handler.Handler;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ThemeStylesTest {
	@TempDir
	Path home;

	@Test
	void screensWhoseWidgetsReadTheDiagramAndSelectionGridStylesOpen() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			// The gate screen's diagram reads "diagram enabled", the routing screen's grid "selection-grid".
			for (int id : new int[] {10, 29}) {
				final Handler<?, ?, ?> screen = program.onUi(() -> program.screens.getScreen(id));
				program.onUi(() -> {
					program.screens.showNow(screen);
					return null;
				});
				assertSame(screen, program.onUi(() -> program.screens.current));
			}
		});
	}
}
