package blob.menu;

import static org.junit.jupiter.api.Assertions.assertSame;

import blob.stage.GameStage;
import blob.widget.Widget;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The title strip above the main mixer screen shows the screen's menu: a press on its "App" entry
 * opens the app settings.
 */
class PageStateTest {
	@TempDir
	Path home;

	@Test
	void aPressOnTheMixerMenusAppEntryInTheTitleStripOpensTheAppSettings() throws Throwable {
		ProgramWindow.run(home, 21, program -> assertSame(program.onUi(() -> program.screens.getScreen(15)), program.onUi(() -> {
			program.screens.showNow(program.screens.getScreen(6));
			final GameStage stage = program.screens.game.getStage();
			final Widget app = stage.pageState.children.stream()
					.filter(widget -> widget instanceof MenuItem && ((MenuItem) widget).entry.title.equals("App")).findFirst().get();
			final int x = (int) (app.boundsX + app.boundsWidth / 2);
			final int y = (int) (app.boundsY + app.boundsHeight / 2);
			stage.touchDown(x, y, 0, 0);
			stage.touchUp(x, y, 0, 0);
			return program.screens.current;
		})));
	}
}
