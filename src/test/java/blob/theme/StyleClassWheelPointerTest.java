package blob.theme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.button.Button;
import blob.colors.ModuleEditor;
import blob.lists.ListPanel;
import blob.lists.MapAdapter;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The theme editor (App > General > UI Settings > Theme "Edit", TF session, an 800x480 window) with
 * the fader's ten properties reaching past their list: a wheel step with the pointer over the style
 * classes moves the style classes, and the properties stay where they are.
 */
class StyleClassWheelPointerTest {
	@TempDir
	Path home;

	@Test
	void theWheelMovesTheStyleClassesUnderThePointer() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.setWindowSize(800, 480);
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(15));
				program.tap(ProgramWindow.button(program.root(), "Edit"));
				final ThemeEditorPage.StylePanel panel = ProgramWindow.find(program.root(), ThemeEditorPage.StylePanel.class);
				final MapAdapter<String, Button> classes = ProgramWindow.field(panel, ThemeEditorPage.StylePanel.class, "styleClassList");
				final Button fader = ProgramWindow.button(classes, "fader");
				for (int i = 0; i < 60 && fader.boundsY > classes.boundsY; i++)
					program.screens.game.getStage().scrolled(0f, 1f);
				program.tap(fader);
				return null;
			});
			program.onUi(() -> {
				final ThemeEditorPage.StylePanel panel = ProgramWindow.find(program.root(), ThemeEditorPage.StylePanel.class);
				final MapAdapter<String, Button> classes = ProgramWindow.field(panel, ThemeEditorPage.StylePanel.class, "styleClassList");
				final ListPanel<?, ?> properties = ProgramWindow.field(ProgramWindow.find(program.root(), ModuleEditor.class), ModuleEditor.class, "propertiesList");
				final Button firstClass = classes.getItems().get(0);
				final float classY = firstClass.boundsY;
				final float propertyY = properties.list.getItems().get(0).boundsY;
				program.screens.game.getStage().mouseMoved((int) (classes.boundsX + classes.boundsWidth / 2), (int) (classes.boundsY + classes.boundsHeight / 2));
				program.screens.game.getStage().scrolled(0f, 1f);
				assertEquals(propertyY, properties.list.getItems().get(0).boundsY);
				assertTrue(firstClass.boundsY < classY, "style classes at " + firstClass.boundsY + ", before " + classY);
				return null;
			});
		});
	}
}
