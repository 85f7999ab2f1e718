package blob.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.editor2.Layout;
import blob.editor2.PanelBuilder;
import blob.nodes.BaseNode;
import blob.presets3.Preset;
import blob.ui3.ListSelector;

import java.lang.reflect.Field;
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
			Thread.sleep(500);
			final List<BaseNode> items = layout.zoneFor(0).getChildren();
			program.onUi(() -> {
				((LayoutEditor) program.screens.current).handleAction(1, null);
				final Field router = program.screens.game.stage.getClass().getDeclaredField("router");
				router.setAccessible(true);
				final Field cards = router.getType().getDeclaredField("cards");
				cards.setAccessible(true);
				final List<?> popups = (List<?>) cards.get(router.get(program.screens.game.stage));
				final ListSelector<Preset> add = (ListSelector<Preset>) popups.get(popups.size() - 1);
				add.selectedIndex.update(3, null);
				for (int i = 0; i < add.groups.get(3).items.size(); i++)
					if (add.groups.get(3).items.get(i).getDisplayName().equals("Fader"))
						add.onClick(i);
				return null;
			});
			assertEquals(1, items.size());
			program.onUi(() -> ((LayoutEditor) program.screens.current).handleAction(4, null));
			assertEquals(0, items.size());
		});
	}
}
