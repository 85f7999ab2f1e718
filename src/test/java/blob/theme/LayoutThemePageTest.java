package blob.theme;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.editor.LayoutEditor;
import blob.editor2.EditorCanvas;
import blob.editor2.Layout;
import blob.editor2.PanelBuilder;
import blob.panel5.ActionEditorPanel;
import blob.presets3.Preset;
import blob.stage.GameStage;
import blob.ui3.ListSelector;

import java.lang.reflect.Field;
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
	@SuppressWarnings("unchecked")
	void addOnAButtonsThemeRowOpensTheLayoutThemePage() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				final Layout created = new PanelBuilder(program.app.layoutManager).createElement("Editor");
				program.app.layoutManager.addLayout(created);
				final LayoutEditor editor = program.screens.getScreen(32);
				final Field id = LayoutEditor.class.getDeclaredField("layoutId");
				id.setAccessible(true);
				id.set(editor, created.layoutId);
				program.screens.showNow(editor);
				return null;
			});
			Thread.sleep(500);
			final GameStage stage = program.screens.game.getStage();
			program.onUi(() -> {
				((LayoutEditor) program.screens.current).handleAction(1, null);
				final ListSelector<Preset> add = (ListSelector<Preset>) (Object) stage.router.cards.get(stage.router.cards.size() - 1);
				add.selectedIndex.update(3, null);
				for (int i = 0; i < add.groups.get(3).items.size(); i++)
					if (add.groups.get(3).items.get(i).getDisplayName().equals("Button"))
						add.onClick(i);
				// The button's item menu: Edit.
				final EditorCanvas canvas = ProgramWindow.find(program.root(), EditorCanvas.class);
				((LayoutEditor) program.screens.current).onItemAction(0, 3, canvas.children.get(0));
				return null;
			});
			Thread.sleep(500);
			final int themes = program.app.layoutManager.themes.size();
			program.onUi(() -> program.tap(ProgramWindow.button(ProgramWindow.find(program.root(), ActionEditorPanel.class), "Add")));
			Thread.sleep(300);
			assertEquals(LayoutThemePage.class, program.screens.current.getClass());
			assertEquals(themes + 1, program.app.layoutManager.themes.size());
		});
	}
}
