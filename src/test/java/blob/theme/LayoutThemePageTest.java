package blob.theme;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.editor2.ElementSpec;
import blob.editor2.LayoutGroupTest;
import blob.panel5.ActionEditorPanel;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A layout button's settings on the offline TF session: its theme row's Add makes a theme from the
 * sheet's button rules and opens the layout theme page (76) on it.
 */
class LayoutThemePageTest {
	@TempDir
	Path home;

	@Test
	void addOnAButtonsThemeRowOpensTheLayoutThemePage() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			LayoutGroupTest.editNewItem(program, "Button");
			final int themes = program.app.layoutManager.themes.size();
			program.onUi(() -> program.tap(ProgramWindow.button(ProgramWindow.find(program.root(), ActionEditorPanel.class), "Add")));
			for (int i = 0; i < 600 && !(program.screens.current instanceof LayoutThemePage); i++)
				Thread.sleep(100);
			assertEquals(LayoutThemePage.class, program.screens.current.getClass());
			assertEquals(themes + 1, program.app.layoutManager.themes.size());
		});
	}

	@Test
	void aThemeWhoseSelectorIsInNoRuleOpensTheLayoutThemePage() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				final ElementSpec theme = new ElementSpec("Empty", "empty-theme");
				program.app.layoutManager.themes.add(theme);
				final LayoutThemePage page = program.screens.getScreen(76);
				page.cssName = theme.selector;
				program.screens.showNow(page);
				return null;
			});
			program.waitFor(() -> program.screens.current instanceof LayoutThemePage);
		});
	}
}
