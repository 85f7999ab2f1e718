package blob.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.editor2.EditorCanvas;
import blob.editor2.Layout;
import blob.editor2.PanelBuilder;
import blob.nodes.BaseNode;
import blob.presets3.Preset;
import blob.ui3.ListSelector;
import blob.widget.Widget;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LayoutEditorTest {
	@TempDir
	Path home;

	@Test
	@SuppressWarnings("unchecked")
	void itemAddedInTheLayoutEditorLandsInTheLayoutAndUndoTakesItBack() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final Layout layout = program.onUi(() -> {
				final Layout created = new PanelBuilder(program.app.layoutManager).createElement("Editor");
				program.app.layoutManager.addLayout(created);
				final LayoutEditor editor = program.screens.getScreen(32);
				editor.layoutId = created.layoutId;
				program.screens.showNow(editor);
				return created;
			});
			program.waitFor(() -> ProgramWindow.find(program.root(), EditorCanvas.class) != null);
			final List<BaseNode> items = layout.zoneFor(0).getChildren();
			final ListSelector<Preset> add = program.onUi(() -> {
				((LayoutEditor) program.screens.current).handleAction(1, null);
				final ListSelector<Preset> popup = (ListSelector<Preset>) program.card(program.screens.game.getStage().router.cards.size() - 1);
				popup.selectedIndex.update(3, null);
				return popup;
			});
			program.waitFor(() -> !add.listView.children.isEmpty());
			// The item is picked by a tap on its row, which lies in the window beside the group list.
			program.onUi(() -> {
				for (int i = 0; i < add.groups.get(3).items.size(); i++)
					if (add.groups.get(3).items.get(i).getDisplayName().equals("Fader")) {
						final Widget row = add.listView.children.get(i);
						assertTrue(row.boundsX + row.boundsWidth <= program.root().boundsWidth);
						program.tap(row);
					}
				return null;
			});
			assertEquals(1, items.size());
			program.onUi(() -> ((LayoutEditor) program.screens.current).handleAction(4, null));
			assertEquals(0, items.size());
		});
	}
}
