package blob.mixmenu;

import static org.junit.jupiter.api.Assertions.assertSame;

import blob.handler.Handler;
import blob.menu.Handles;
import blob.menu.PageState;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainMenuTest {
	@TempDir
	Path home;

	@Test
	void theMixerMenusLayersEntryOpensTheLayersScreen() throws Throwable {
		ProgramWindow.run(home, 21, program -> {
			final PageState page = program.app.view.getStage().pageState;
			assertSame(program.onUi(() -> program.screens.getScreen(19)), pick(program, page, "Layers"));
		});
	}

	/** The main mixer screen's menu entry of that title, picked as the page's menu passes a pick on; the screen it opens. */
	private static Handler<?, ?, ?> pick(ProgramWindow program, PageState page, String title) throws Exception {
		return program.onUi(() -> {
			program.screens.showNow(program.screens.getScreen(6));
			for (Handles item : page.getMenu().children)
				if (item.title.equals(title))
					page.select(item);
			return program.screens.current;
		});
	}
}
