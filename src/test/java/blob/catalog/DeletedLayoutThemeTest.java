package blob.catalog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.colors.ColorEditor;
import blob.colors.ModuleEditor;
import blob.editor2.LayoutGroupTest;
import blob.lists.ListPanel;
import blob.panel5.ActionEditorPanel;
import blob.platform.DefaultPlatformSupport;
import blob.textinput.TextPrompt;
import blob.theme.LayoutThemePage;
import blob.widget.Widget;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A layout button's theme made red on the layout theme page (76) while the user's theme "mine" is
 * current (TF offline), the theme editor (60) left with Back, then the layout theme deleted: after a
 * restart its selector draws as a plain button again.
 */
class DeletedLayoutThemeTest {
	@TempDir
	Path home;

	@Test
	void aDeletedLayoutThemeIsNotKeptInTheUsersThemeFile() throws Throwable {
		final Path data = Files.createDirectories(home.resolve("." + new DefaultPlatformSupport().getAppName()));
		Files.createDirectories(data.resolve("styles"));
		try (InputStream dark = DeletedLayoutThemeTest.class.getResourceAsStream("/themes/dark.css")) {
			Files.copy(dark, data.resolve("styles/mine.css"));
		}
		Files.writeString(data.resolve("globalSettings.dson"), "{\"userAppSettings\": {\"themeName\": \"mine\"}}");
		final String[] selector = new String[1];
		ProgramWindow.run(home, 15, program -> {
			LayoutGroupTest.editNewItem(program, "Button");
			program.onUi(() -> program.tap(ProgramWindow.button(ProgramWindow.find(program.root(), ActionEditorPanel.class), "Add")));
			program.waitFor(() -> program.screens.current instanceof LayoutThemePage);
			program.onUi(() -> {
				final LayoutThemePage page = (LayoutThemePage) program.screens.current;
				selector[0] = page.cssName;
				final ListPanel<?, ?> properties = ProgramWindow.field(ProgramWindow.find(program.root(), ModuleEditor.class), ModuleEditor.class, "propertiesList");
				program.tap(properties.list.getItems().get(0));
				final ColorEditor editor = (ColorEditor) program.card(0);
				ProgramWindow.<TextPrompt>field(editor, ColorEditor.class, "hexField").onTextEntered("#ff0000");
				editor.hide();
				program.screens.showNow(program.screens.getScreen(15));
				program.tap(ProgramWindow.button(program.root(), "Edit"));
				program.screens.navigateBack();
				final LayoutThemePage again = program.screens.getScreen(76);
				again.cssName = selector[0];
				program.screens.showNow(again);
				again.handleAction(100, null);
				return program.tap(ProgramWindow.button(program.card(0), "Yes"));
			});
			program.waitFor(() -> program.screens.game.getStage().router.cards.isEmpty());
			program.onUi(() -> {
				program.app.pause();
				program.app.dispose();
				return null;
			});
		});
		ProgramWindow.run(home, 15, program -> program.onUi(() -> {
			assertEquals(Widget.scratch.styles.find("button").get("background-color"),
					Widget.scratch.styles.find("button " + selector[0]).get("background-color"));
			return null;
		}));
	}
}
