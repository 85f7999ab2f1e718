package blob.groups;

import static org.junit.jupiter.api.Assertions.assertSame;

import blob.handler.Handler;
import blob.screen.Screen;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DcaGroupTest {
	@TempDir
	Path home;

	@Test
	void theDcaPageOpensOnTheSqsDcas() throws Throwable {
		ProgramWindow.run(home, 5, program -> {
			// Opened from the main mixer as the open-view action's "DCAs" entry opens its page (28); with no
			// DCA among the strips the page tells "not found" and goes back.
			final Handler<?, ?, ?> dcas = program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(6));
				final Screen screen = program.screens.getScreen(28);
				screen.handleInts(0, 0);
				program.screens.showNow(screen);
				return screen;
			});
			Thread.sleep(300);
			assertSame(dcas, program.onUi(() -> program.screens.current));
		});
	}
}
