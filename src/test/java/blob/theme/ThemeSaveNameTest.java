package blob.theme;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.button.IndexedButton;
import blob.popups.SaveThemeDialog;
import blob.textinput.TextPrompt;
import blob.ui3.PopupBase;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A theme saved from the theme editor's menu (App > General > UI Settings > Theme "Edit", TF)
 * under a name holding a slash is kept in a file named as the first commit's theme rename names it;
 * one under the name of the program's theme is refused, as the start would apply the program's.
 */
class ThemeSaveNameTest {
	@TempDir
	Path home;

	@Test
	void aThemeNamedWithASlashIsSaved() throws Throwable {
		final Path styles = save("Night/Stage");
		assertTrue(Files.isRegularFile(styles.resolve("Night_Stage.css")), () -> Arrays.toString(styles.toFile().list()));
	}

	@Test
	void aThemeNamedAsTheProgramsThemeIsRefused() throws Throwable {
		final Path styles = save("dark");
		assertFalse(Files.exists(styles.resolve("dark.css")), () -> Arrays.toString(styles.toFile().list()));
	}

	private Path save(String name) throws Throwable {
		final Path[] styles = new Path[1];
		ProgramWindow.run(home, 15, program -> {
			final List<PopupBase> cards = program.screens.game.getStage().router.cards;
			final PopupBase dialog = program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(15));
				program.tap(ProgramWindow.button(program.root(), "Edit"));
				((ThemeEditorPage) program.screens.current).handleAction(0, null);
				return cards.get(cards.size() - 1);
			});
			program.onUi(() -> {
				ProgramWindow.<TextPrompt>field(dialog, SaveThemeDialog.class, "nameField").onTextEntered(name);
				return program.tap(ProgramWindow.<IndexedButton>field(dialog, SaveThemeDialog.class, "saveButton"));
			});
			styles[0] = program.app.storage.getStorage().file("styles").toPath();
		});
		return styles[0];
	}
}
