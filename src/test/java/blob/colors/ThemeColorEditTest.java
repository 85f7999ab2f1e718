package blob.colors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.lists.ListPanel;
import blob.ui3.PopupBase;
import blob.widget.Widget;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The theme editor (App > General > UI Settings > Theme "Edit", TF session): a colour of a style,
 * tapped in the window's properties list, opens the colour editor, and closed untouched the colour
 * stays as the theme gives it.
 */
class ThemeColorEditTest {
	@TempDir
	Path home;

	@Test
	void aColourOpenedInTheThemeEditorAndClosedUntouchedKeepsItsValue() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final List<PopupBase> cards = program.screens.game.getStage().router.cards;
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(15));
				return program.tap(ProgramWindow.button(program.root(), "Edit"));
			});
			program.waitFor(() -> ProgramWindow.find(program.root(), ModuleEditor.class) != null);
			final PopupBase editor = program.onUi(() -> {
				// The first style is "button"; its first property is its background colour.
				final ListPanel<?, ?> properties = ProgramWindow.field(ProgramWindow.find(program.root(), ModuleEditor.class), ModuleEditor.class, "propertiesList");
				final Widget first = properties.list.getItems().get(0);
				assertTrue(first.boundsX >= 0, "the property lies left of the window");
				program.tap(first);
				return cards.get(cards.size() - 1);
			});
			assertInstanceOf(ColorEditor.class, editor);
			program.onUi(() -> {
				editor.hide();
				return null;
			});
			assertEquals("50,50,54", Widget.scratch.styles.find("button").get("background-color"));
		});
	}
}
