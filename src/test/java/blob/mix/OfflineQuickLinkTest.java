package blob.mix;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A channel page (the scribble strip, 24) on the offline Wing session shows its menu, whose "Quick
 * link" follows the session's link group, made offline too.
 */
class OfflineQuickLinkTest {
	@TempDir
	Path home;

	@Test
	void theScribbleStripPageShowsItsMenuOffline() throws Throwable {
		ProgramWindow.run(home, 6, program -> assertNotNull(program.onUi(() -> {
			program.app.app.channelState.channelSelect.update(program.controller.strips[0], null);
			program.screens.showNow(program.screens.getScreen(24));
			return ProgramWindow.menuItem(program.screens.game.getStage().pageState, "Quick link");
		})));
	}
}
