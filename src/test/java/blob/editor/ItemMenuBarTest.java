package blob.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.acu.ResizableBox;
import blob.acu.TreeView;
import blob.config.ApplicationContext;
import blob.editor2.EditorCanvas;
import blob.editor2.Layout;
import blob.editor2.LayoutGroupTest;
import blob.menu.ConfirmDialog;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The layout editor on the offline TF session with a fader: a touch on it shows its item menu bar
 * as wide as its entries, a long press opens its item menu, and the layout's orientations made
 * "Separate" keep the fader on the shown (landscape) zone.
 */
class ItemMenuBarTest {
	@TempDir
	Path home;

	@Test
	void theItemMenuBarLongPressAndSeparateOrientations() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final Layout layout = LayoutGroupTest.openEditor(program, "Editor");
			LayoutGroupTest.addItem(program, "Fader");
			program.waitFor(() -> ProgramWindow.find(program.root(), ResizableBox.class) != null);
			final ResizableBox box = program.onUi(() -> ProgramWindow.find(program.root(), ResizableBox.class));
			final TreeView bar = program.onUi(() -> {
				program.screens.game.getStage().touchDown((int) (box.boundsX + box.boundsWidth / 2), (int) (box.boundsY + box.boundsHeight / 2), 0, 0);
				return ProgramWindow.field(ProgramWindow.find(program.root(), EditorCanvas.class), EditorCanvas.class, "guideLayer");
			});
			assertTrue(bar.boundsWidth > 0 && bar.items.get(bar.items.size() - 1).boundsX < bar.boundsX + bar.boundsWidth, bar.boundsWidth + " wide");
			program.onUi(() -> {
				box.cancelTouch();
				box.onLongClick(0);
				return null;
			});
			assertEquals(ConfirmDialog.class, program.onUi(() -> program.card(0).getClass()));
			program.onUi(() -> {
				program.screens.game.getStage().router.cards.get(0).hide();
				((LayoutEditor) program.screens.current).handleAction(100, null);
				final LayoutEditor.LayoutSettings dialog = (LayoutEditor.LayoutSettings) program.card(0);
				ProgramWindow.<ApplicationContext>field(dialog, LayoutEditor.LayoutSettings.class, "settings").putInt("orientation", 1);
				dialog.onClick(2);
				return null;
			});
			program.waitFor(() -> layout.zoneFor(2).getChildren().size() == 1);
			assertEquals(1, (int) program.onUi(() -> layout.zoneFor(2).getChildren().size()));
		});
	}
}
