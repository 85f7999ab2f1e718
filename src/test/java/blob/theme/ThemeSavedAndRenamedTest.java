package blob.theme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.browser.ItemBrowser;
import blob.button.IndexedButton;
import blob.popups.SaveThemeDialog;
import blob.table.Table;
import blob.textinput.TextPrompt;
import blob.textinput.TextInputDialog;
import blob.ui3.PopupBase;
import blob.widget.Widget;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Themes on a TF session: one saved from the theme editor's menu is the one in use and the one the
 * user's settings name; the theme choice's menu renames a theme, then deletes it.
 */
class ThemeSavedAndRenamedTest {
	@TempDir
	Path home;

	@Test
	void aSavedThemeIsTheOneInUse() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final List<PopupBase> cards = program.screens.game.getStage().router.cards;
			final PopupBase dialog = program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(15));
				program.tap(ProgramWindow.button(program.root(), "Edit"));
				((ThemeEditorPage) program.screens.current).handleAction(0, null);
				return cards.get(cards.size() - 1);
			});
			program.onUi(() -> {
				ProgramWindow.<TextPrompt>field(dialog, SaveThemeDialog.class, "nameField").onTextEntered("Night");
				return program.tap(ProgramWindow.<IndexedButton>field(dialog, SaveThemeDialog.class, "saveButton"));
			});
			assertEquals("Night", program.onUi(() -> Widget.scratch.currentTheme.getName()));
			assertEquals("Night", program.app.app.device.userAppSettings.getThemeNameState());
		});
	}

	@Test
	void theThemeChoiceRenamesAThemeThenDeletesIt() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final Path styles = program.app.storage.getStorage().subFolder("styles").file("Night.css").toPath().getParent();
			Files.writeString(styles.resolve("Night.css"), "");
			final List<PopupBase> cards = program.screens.game.getStage().router.cards;
			final PopupBase popup = program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(15));
				program.tap(ProgramWindow.button(program.root(), "dark"));
				return cards.get(cards.size() - 1);
			});
			final Table<?> list = ProgramWindow.field(popup, ItemBrowser.class, "itemList");
			program.onUi(() -> program.tap(ProgramWindow.menuItem(popup, "Rename")));
			final TextInputDialog rename = program.onUi(() -> {
				program.tap(list.children.get(1));
				return (TextInputDialog) cards.get(cards.size() - 1);
			});
			program.onUi(() -> {
				rename.input.setText("Day");
				return program.tap(ProgramWindow.button(rename, "Ok"));
			});
			assertTrue(Files.isRegularFile(styles.resolve("Day.css")));
			assertFalse(Files.exists(styles.resolve("Night.css")));
			program.onUi(() -> program.tap(ProgramWindow.menuItem(popup, "Delete")));
			program.onUi(() -> program.tap(list.children.get(1)));
			assertFalse(Files.exists(styles.resolve("Day.css")));
		});
	}
}
