package blob.theme;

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
 * under a name holding a slash is kept in a file named as the first commit's theme rename names it.
 */
class ThemeSaveNameTest {
	@TempDir
	Path home;

	@Test
	void aThemeNamedWithASlashIsSaved() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final List<PopupBase> cards = program.screens.game.getStage().router.cards;
			final PopupBase dialog = program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(15));
				program.tap(ProgramWindow.button(program.root(), "Edit"));
				((ThemeEditorPage) program.screens.current).handleAction(0, null);
				return cards.get(cards.size() - 1);
			});
			program.onUi(() -> {
				ProgramWindow.<TextPrompt>field(dialog, SaveThemeDialog.class, "nameField").onTextEntered("Night/Stage");
				return program.tap(ProgramWindow.<IndexedButton>field(dialog, SaveThemeDialog.class, "saveButton"));
			});
			final Path styles = program.app.storage.getStorage().file("styles").toPath();
			assertTrue(Files.isRegularFile(styles.resolve("Night_Stage.css")), () -> Arrays.toString(styles.toFile().list()));
		});
	}
}
