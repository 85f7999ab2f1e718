package blob.theme;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.button.Button;
import blob.editor.LayoutEditor;
import blob.editor.LayoutScreen;
import blob.editor2.ElementSpec;
import blob.editor2.LayoutGroupTest;
import blob.nodes.LayoutWidget;
import blob.panel5.ActionEditorPanel;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A layout button given its own theme in its settings (Add, the layout theme page 76, offline TF
 * session) is drawn on the layout screen (30) with the colour edited into that theme.
 */
class LayoutButtonThemeTest {
	@TempDir
	Path home;

	@Test
	void aLayoutButtonIsDrawnWithTheColourOfItsOwnTheme() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			LayoutGroupTest.editNewItem(program, "Button");
			program.onUi(() -> program.tap(ProgramWindow.button(ProgramWindow.find(program.root(), ActionEditorPanel.class), "Add")));
			program.waitFor(() -> program.screens.current instanceof LayoutThemePage);
			final String id = program.onUi(() -> {
				final List<ElementSpec> themes = program.app.layoutManager.themes;
				// The theme's first rule is its button box, as the page's colour editor writes it.
				themes.get(themes.size() - 1).rules.get(0).declaration.set("background-color", "1,2,3");
				program.screens.navigateBack();
				program.screens.navigateBack();
				return program.app.layoutManager.layouts.get(program.app.layoutManager.layouts.size() - 1).layoutId;
			});
			program.waitFor(() -> program.screens.current instanceof LayoutEditor);
			program.onUi(() -> {
				final LayoutScreen screen = program.screens.getScreen(30);
				screen.layoutId = id;
				program.screens.showNow(screen);
				return null;
			});
			program.waitFor(() -> ProgramWindow.find(program.root(), LayoutWidget.class) != null);
			final Button shown = program.onUi(() -> ProgramWindow.field(ProgramWindow.find(program.root(), LayoutWidget.class), LayoutWidget.class, "view"));
			assertEquals("1,2,3", shown.background.style.get("background-color"));
		});
	}
}
