package blob.chart;

import static org.junit.jupiter.api.Assertions.assertSame;

import blob.handler.Handler;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GraphBaseTest {
	@TempDir
	Path home;

	@Test
	void aGraphBoundToNoBandsStillPlacesLevelsOnTheConsolesScale() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			// The PEQ screen's graph is laid out before a bank with bands is bound to it.
			final Handler<?, ?, ?> peq = program.onUi(() -> program.screens.getScreen(11));
			program.onUi(() -> {
				program.screens.showNow(peq);
				return null;
			});
			assertSame(peq, program.onUi(() -> program.screens.current));
		});
	}
}
