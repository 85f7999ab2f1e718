package blob.theme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.widget.Widget;

import java.nio.file.Files;
import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The theme editor (App > General > UI Settings > Theme "Edit", TF) left with Back on the program's
 * own "dark" theme keeps the edited sheet as the user's theme "unnamed", which becomes the current
 * theme, where the read-only "dark" refused the write.
 */
class DarkThemeEditKeptTest {
	@TempDir
	Path home;

	@Test
	void theDarkThemeLeftWithBackIsKeptAsAThemeOfTheUsers() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(15));
				return program.tap(ProgramWindow.button(program.root(), "Edit"));
			});
			assertEquals("dark", program.onUi(() -> Widget.scratch.currentTheme.getName()));
			program.onUi(() -> program.screens.handleBack());
			for (int i = 0; i < 100 && program.onUi(() -> program.screens.current instanceof ThemeEditorPage); i++)
				Thread.sleep(100);
			assertEquals("unnamed", program.onUi(() -> Widget.scratch.currentTheme.getName()));
			assertTrue(Files.isRegularFile(program.app.storage.getStorage().file("styles").toPath().resolve("unnamed.css")));
		});
	}
}
