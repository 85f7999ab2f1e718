package blob.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.acu.ResizableBox;
import blob.editor2.EditorCanvas;
import blob.editor2.Layout;
import blob.editor2.PanelBuilder;
import blob.presets3.Preset;
import blob.ui3.ListSelector;
import blob.ui3.PopupBase;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * In the layout editor (32, TF offline) with two items of the Mixer group, the first copied, the
 * second's item menu Paste pastes the copied item, not the one whose menu it is.
 */
class LayoutItemPasteTest {
	@TempDir
	Path home;

	@Test
	@SuppressWarnings("unchecked")
	void anItemMenusPastePastesWhatWasCopied() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final List<PopupBase> cards = program.screens.game.getStage().router.cards;
			program.onUi(() -> {
				final Layout created = new PanelBuilder(program.app.layoutManager).createElement("Editor");
				program.app.layoutManager.addLayout(created);
				final LayoutEditor editor = program.screens.getScreen(32);
				editor.layoutId = created.layoutId;
				program.screens.showNow(editor);
				return null;
			});
			program.waitFor(() -> ProgramWindow.find(program.root(), EditorCanvas.class) != null);
			for (int item = 0; item < 2; item++) {
				final int picked = item;
				program.onUi(() -> {
					((LayoutEditor) program.screens.current).handleAction(1, null);
					final ListSelector<Preset> add = (ListSelector<Preset>) cards.get(cards.size() - 1);
					for (int g = 0; g < add.groups.size(); g++)
						if (add.groups.get(g).name.equals("Mixer")) {
							add.selectedIndex.update(g, null);
							add.onClick(picked);
						}
					return null;
				});
				program.waitFor(() -> ProgramWindow.findAll(program.root(), ResizableBox.class).size() == picked + 1);
			}
			final List<ResizableBox> boxes = program.onUi(() -> ProgramWindow.findAll(program.root(), ResizableBox.class));
			final String copied = boxes.get(0).settings.info.host;
			program.onUi(() -> {
				final LayoutEditor editor = (LayoutEditor) program.screens.current;
				editor.onClick(1, boxes.get(0));
				editor.onItemLongPress(0, boxes.get(1));
				return program.tap(ProgramWindow.menuItem(cards.get(cards.size() - 1), "Paste"));
			});
			program.onUi(() -> program.tap(ProgramWindow.button(cards.get(cards.size() - 1), "Paste")));
			program.waitFor(() -> ProgramWindow.findAll(program.root(), ResizableBox.class).stream().filter(box -> box.settings.info.host.equals(copied)).count() == 2);
			assertEquals(2, (long) program.onUi(() -> ProgramWindow.findAll(program.root(), ResizableBox.class).stream()
					.filter(box -> box.settings.info.host.equals(copied)).count()));
		});
	}
}
