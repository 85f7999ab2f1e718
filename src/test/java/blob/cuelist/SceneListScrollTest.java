package blob.cuelist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.act.TextLabel;
import blob.act.TextPanel;
import blob.scene.SceneStore;
import blob.table.Table;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBase;
import blob.widget.Widget;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The scenes page (35, TF session, 1280x800) with 40 saved scenes: the wheel brings the last row
 * into the table, where two presses ask to load its scene, and a row moved out of it is hidden and
 * takes no press; filled again after a delete, the table starts at its top.
 */
class SceneListScrollTest {
	@TempDir
	Path home;

	@Test
	void theLastOfManyScenesIsScrolledToAndPicked() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			for (int i = 0; i < 40; i++)
				new SceneStore(program.app.storage.profileFolder).save(program.controller, "Scene " + i);
			final Table<?> table = program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(35));
				return ProgramWindow.find(program.root(), OfflineScenes.SceneList.class).sceneTable;
			});
			for (int i = 0; i < 300 && program.onUi(() -> table.children.size()) < 40; i++)
				Thread.sleep(100);
			final List<PopupBase> popups = program.screens.game.stage.router.cards;
			final String name = program.onUi(() -> {
				for (int i = 0; i < 40; i++)
					program.screens.game.getStage().scrolled(0f, 1f);
				final Widget last = table.children.get(table.children.size() - 1);
				assertTrue(last.boundsY + last.boundsHeight <= table.boundsY + table.boundsHeight + 1f);
				assertFalse(table.children.get(0).isVisible());
				// A press on the strip that a hidden row leaves under the title row picks nothing.
				int first = 0;
				while (!table.children.get(first).isVisible())
					first++;
				final Widget shown = table.children.get(first);
				final int sx = (int) (shown.boundsX + shown.boundsWidth / 2), sy = (int) shown.boundsY - 1;
				assertTrue(table.children.get(first - 1).containsPoint(sx, sy) && table.containsPoint(sx, sy));
				final int cards = popups.size();
				for (int press = 0; press < 2; press++) {
					table.touchDown(sx, sy, 0, 0);
					table.touchUp(sx, sy, 0, 0);
				}
				assertEquals(cards, popups.size());
				// Pressed on the table itself, as the first press's scene menu would take a second one through the stage.
				final int x = (int) (last.boundsX + last.boundsWidth / 2), y = (int) (last.boundsY + last.boundsHeight / 2);
				for (int press = 0; press < 2; press++) {
					table.touchDown(x, y, 0, 0);
					table.touchUp(x, y, 0, 0);
				}
				return ProgramWindow.findAll(last, TextLabel.class).get(0).getText();
			});
			final PopupBase top = program.onUi(() -> popups.get(popups.size() - 1));
			assertEquals("Load " + name + "?", ((TextPanel) ProgramWindow.field(assertInstanceOf(MessageDialog.class, top), MessageDialog.class, "messageField")).getText());
			// The scene menu's Delete, answered Yes, fills the table again, which starts at its top.
			program.onUi(() -> program.tap(ProgramWindow.button(top, "No")));
			program.onUi(() -> program.tap(ProgramWindow.button(program.card(popups.size() - 1), "Delete")));
			program.onUi(() -> program.tap(ProgramWindow.button(program.card(popups.size() - 1), "Yes")));
			for (int i = 0; i < 300 && program.onUi(() -> table.children.size()) > 39; i++)
				Thread.sleep(100);
			assertTrue(program.onUi(() -> table.children.get(0).boundsY >= table.boundsY));
		});
	}
}
