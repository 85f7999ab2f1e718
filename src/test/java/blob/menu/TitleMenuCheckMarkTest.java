package blob.menu;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import blob.color.Color;
import blob.stage.GameStage;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The PEQ screen (11, offline TF): the title strip's Resize entry shows its state, off at first,
 * and takes the "enabled" colour after a press.
 */
class TitleMenuCheckMarkTest {
	@TempDir
	Path home;

	@Test
	void theResizeEntryOfTheTitleStripShowsItsStateAndFollowsAPress() throws Throwable {
		ProgramWindow.run(home, 15, program -> program.onUi(() -> {
			program.screens.showNow(program.screens.getScreen(11));
			final GameStage stage = program.screens.game.getStage();
			final MenuItem resize = ProgramWindow.menuItem(stage.pageState, "Resize");
			final Color off = resize.background.style.getColor("background-color");
			assertFalse(resize.isSelected());
			program.tap(resize);
			assertNotEquals(off, ProgramWindow.menuItem(stage.pageState, "Resize").background.style.getColor("background-color"));
			return null;
		}));
	}
}
