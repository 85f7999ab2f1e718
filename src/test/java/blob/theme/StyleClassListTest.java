package blob.theme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.button.Button;
import blob.lists.MapAdapter;
import blob.styles.StyleEntry;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The theme editor's "Style classes" list (App > General > UI Settings > Theme "Edit", TF session,
 * 1280x800) is two rows high: the wheel brings its last class into it, where a tap edits that class,
 * and a class moved out of it is hidden.
 */
class StyleClassListTest {
	@TempDir
	Path home;

	@Test
	void theLastStyleClassIsScrolledToAndPicked() throws Throwable {
		ProgramWindow.run(home, 15, program -> program.onUi(() -> {
			program.screens.showNow(program.screens.getScreen(15));
			program.tap(ProgramWindow.button(program.root(), "Edit"));
			final ThemeEditorPage.StylePanel panel = ProgramWindow.find(program.root(), ThemeEditorPage.StylePanel.class);
			final MapAdapter<String, Button> classes = ProgramWindow.field(panel, ThemeEditorPage.StylePanel.class, "styleClassList");
			final Button last = classes.getItems().get(classes.getItems().size() - 1);
			for (int i = 0; i < classes.getItems().size(); i++)
				program.screens.game.getStage().scrolled(0f, 1f);
			assertTrue(last.boundsY + last.boundsHeight <= classes.boundsY + classes.boundsHeight + 1f);
			assertFalse(classes.getItems().get(0).isVisible());
			program.tap(last);
			final StyleEntry edited = ProgramWindow.field(panel, ThemeEditorPage.StylePanel.class, "selectedEntry");
			assertEquals(last.label.getText(), edited.name);
			return null;
		}));
	}
}
