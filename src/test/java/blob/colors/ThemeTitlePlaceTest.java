package blob.colors;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.act.TextLabel;
import blob.css.CssStyles;
import blob.lists.ListPanel;
import blob.styles.StyleEntry;
import blob.widget.Widget;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The theme editor (App > General > UI Settings > Theme "Edit", TF session): the style class's
 * title, a label with padding, is drawn in the middle of its own row, not a padding lower over the
 * list headers below it. A style class that the theme has no rule for shows only the root state and
 * no properties.
 */
class ThemeTitlePlaceTest {
	@TempDir
	Path home;

	@Test
	void theStyleTitleIsDrawnInTheMiddleOfItsRow() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(15));
				return program.tap(ProgramWindow.button(program.root(), "Edit"));
			});
			program.onUi(() -> {
				program.app.render();
				return null;
			});
			final TextLabel title = program.onUi(() -> ProgramWindow.field(ProgramWindow.find(program.root(), ModuleEditor.class), ModuleEditor.class, "titleLabel"));
			program.onUi(() -> {
				assertEquals("button", title.getText());
				assertEquals(title.boundsY + title.boundsHeight / 2, title.bounds.y + title.bounds.height / 2, 1f, "middle of the drawn text");
				return null;
			});
		});
	}

	@Test
	void aStyleClassWithoutARuleShowsOnlyTheRootState() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				final ModuleEditor editor = new ModuleEditor(program.screens);
				editor.edit(new StyleEntry("button", "button", ""), Widget.scratch.styles);
				editor.edit(new StyleEntry("popup overlay", "popup overlay", ""), new CssStyles());
				assertEquals(1, ProgramWindow.<ListPanel<?, ?>>field(editor, ModuleEditor.class, "statesList").list.getItems().size());
				assertEquals(0, ProgramWindow.<ListPanel<?, ?>>field(editor, ModuleEditor.class, "propertiesList").list.getItems().size());
				return null;
			});
		});
	}
}
