package blob.theme;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.editor.LayoutEditor;
import blob.editor2.ElementSpec;
import blob.editor2.LayoutGroupTest;
import blob.panel5.ActionEditorPanel;
import blob.widget.Widget;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A layout button's theme added on the offline TF session (its settings' Add, the layout theme page
 * 76) is read back with only its own rules after the window is closed and the program started again,
 * and the style of its selector is drawn as it was.
 */
class LayoutThemeRestartTest {
	@TempDir
	Path home;

	@Test
	void aLayoutThemeComesBackWithItsRulesAfterARestart() throws Throwable {
		final String[] selector = new String[1];
		ProgramWindow.run(home, 15, program -> {
			LayoutGroupTest.editNewItem(program, "Button");
			program.onUi(() -> program.tap(ProgramWindow.button(ProgramWindow.find(program.root(), ActionEditorPanel.class), "Add")));
			program.waitFor(() -> program.screens.current instanceof LayoutThemePage);
			program.onUi(() -> {
				final List<ElementSpec> themes = program.app.layoutManager.themes;
				selector[0] = themes.get(themes.size() - 1).selector;
				program.screens.navigateBack();
				program.screens.navigateBack();
				return null;
			});
			program.waitFor(() -> program.screens.current instanceof LayoutEditor);
			program.onUi(() -> {
				program.app.pause();
				program.app.dispose();
				return null;
			});
		});
		ProgramWindow.run(home, 15, program -> program.onUi(() -> {
			final List<ElementSpec> themes = program.app.layoutManager.themes;
			assertEquals(2, themes.get(themes.size() - 1).rules.size());
			assertEquals(Widget.scratch.styles.find("button").get("background-color"), Widget.scratch.styles.find(selector[0]).get("background-color"));
			return null;
		}));
	}
}
