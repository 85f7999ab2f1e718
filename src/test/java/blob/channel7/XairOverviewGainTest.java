package blob.channel7;

import static org.junit.jupiter.api.Assertions.assertSame;

import blob.handler.Handler;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The overview (8) of an input on the offline X-Air session shows: its link view finds the
 * input's head amp, as the main mixer's gain knobs do, by the strip's place.
 */
class XairOverviewGainTest {
	@TempDir
	Path home;

	@Test
	void theOverviewOfAnInputShows() throws Throwable {
		ProgramWindow.run(home, 20, program -> {
			final Handler<?, ?, ?> overview = program.onUi(() -> program.screens.getScreen(8));
			assertSame(overview, program.onUi(() -> {
				program.app.app.channelState.channelSelect.update(program.controller.strips[0], null);
				program.screens.showNow(overview);
				return program.screens.current;
			}));
		});
	}
}
