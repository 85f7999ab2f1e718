package blob.cuelist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.act.TextLabel;
import blob.act.TextPanel;
import blob.actions.ValuePanel;
import blob.browser.ItemBrowser;
import blob.chart.BasePanel;
import blob.remap.RemapScene;
import blob.scene.SceneInfo;
import blob.scene.SceneStore;
import blob.table.Table;
import blob.textinput.TextInputDialog;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBase;
import blob.widget.Widget;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OfflineScenesTest {
	@TempDir
	Path home;

	@Test
	@SuppressWarnings("unchecked")
	void theScenesPageOfASessionOpensOnItsProfileAndListsTheScenesSavedThere() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final OfflineScenes screen = open(program, 0);
			assertSame(screen, program.screens.current);

			new SceneStore(program.app.storage.profileFolder).save(program.controller, "First");
			program.onUi(() -> {
				program.screens.showNow(screen);
				return null;
			});
			listed(program, screen, 1);
			final Field scenes = OfflineScenes.class.getDeclaredField("scenes");
			scenes.setAccessible(true);
			assertEquals(1, program.onUi(() -> ((List<?>) scenes.get(screen)).size()));

			// The scene's Rename opens a text-entry dialog on the scene's name; the launcher's start sets its factory.
			program.app.view.appBridge = program.app.getPlatform().getMenu();
			final List<PopupBase> popups = program.screens.game.stage.router.cards;
			final TextInputDialog rename = program.onUi(() -> {
				screen.new SceneMenuListener(((List<SceneInfo>) scenes.get(screen)).get(0)).onClick(2);
				return (TextInputDialog) popups.get(popups.size() - 1);
			});
			assertEquals("First", rename.input.getText());

			// The page's New opens the scene browser, whose list shows a scene kept in the profile by name.
			final ItemBrowser.ItemList list = program.onUi(() -> {
				new RemapScene.SceneHost(program.app.storage, program.controller).create("Kept");
				screen.handleAction(1, null);
				((MessageDialog) popups.get(popups.size() - 1)).onClick(2);
				final Field items = ItemBrowser.class.getDeclaredField("itemList");
				items.setAccessible(true);
				return (ItemBrowser.ItemList) items.get(popups.get(popups.size() - 1));
			});
			final Field cells = BasePanel.class.getDeclaredField("children");
			cells.setAccessible(true);
			final ValuePanel<?> row = (ValuePanel<?>) list.children.stream().filter(ValuePanel.class::isInstance).findFirst().get();
			assertEquals("Kept", ((TextLabel) ((List<?>) cells.get(row)).get(0)).getText());
		});
	}

	@Test
	void aSecondPressWithinHalfASecondOnASavedScenesRowAsksToLoadThatScene() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			new SceneStore(program.app.storage.profileFolder).save(program.controller, "First");
			final OfflineScenes screen = open(program, 1);
			final Field list = OfflineScenes.class.getDeclaredField("sceneList");
			list.setAccessible(true);
			final List<PopupBase> popups = program.screens.game.stage.router.cards;
			// Pressed on the table itself: through the stage the first press's scene menu takes the second press.
			final PopupBase top = program.onUi(() -> {
				final Table<?> table = ((OfflineScenes.SceneList) list.get(screen)).sceneTable;
				final Widget row = table.children.get(0);
				final int x = (int) (row.boundsX + row.boundsWidth / 2), y = (int) (row.boundsY + row.boundsHeight / 2);
				for (int press = 0; press < 2; press++) {
					table.touchDown(x, y, 0, 0);
					table.touchUp(x, y, 0, 0);
				}
				return popups.get(popups.size() - 1);
			});
			final Field message = MessageDialog.class.getDeclaredField("messageField");
			message.setAccessible(true);
			assertEquals("Load First?", ((TextPanel) message.get(assertInstanceOf(MessageDialog.class, top))).getText());
		});
	}

	@Test
	@SuppressWarnings("unchecked")
	void aSceneRenamedOverAnotherTakesThatScenesPlaceInTheList() throws Throwable {
		ProgramWindow.run(home, 5, program -> {
			new SceneStore(program.app.storage.profileFolder).save(program.controller, "First");
			new SceneStore(program.app.storage.profileFolder).save(program.controller, "Second");
			program.app.view.appBridge = program.app.getPlatform().getMenu();
			final OfflineScenes screen = open(program, 2);
			final Field scenes = OfflineScenes.class.getDeclaredField("scenes");
			scenes.setAccessible(true);
			final List<PopupBase> popups = program.screens.game.stage.router.cards;
			// Rename First to Second and confirm the overwrite: the list keeps one Second, the only file.
			program.onUi(() -> {
				final SceneInfo first = ((List<SceneInfo>) scenes.get(screen)).stream().filter(s -> s.name.equals("First")).findFirst().get();
				screen.new SceneMenuListener(first).onClick(2);
				final TextInputDialog rename = (TextInputDialog) popups.get(popups.size() - 1);
				rename.input.setText("Second");
				rename.onClick(2);
				((MessageDialog) popups.get(popups.size() - 1)).onClick(2);
				return null;
			});
			listed(program, screen, 1);
			assertEquals(List.of("Second"), program.onUi(() -> ((List<SceneInfo>) scenes.get(screen)).stream().map(s -> s.name).toList()));
		});
	}

	@Test
	void aSecondTapOnTheEditedTitleListsTheNewestSceneFirst() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final SceneInfo old = new SceneStore(program.app.storage.profileFolder).save(program.controller, "Old");
			// "New" is saved at a later time than "Old".
			for (int i = 0; i < 1000 && System.currentTimeMillis() <= old.time; i++)
				Thread.sleep(1);
			new SceneStore(program.app.storage.profileFolder).save(program.controller, "New");
			final OfflineScenes screen = open(program, 2);
			final Field list = OfflineScenes.class.getDeclaredField("sceneList");
			list.setAccessible(true);
			final Table<?> table = program.onUi(() -> ((OfflineScenes.SceneList) list.get(screen)).sceneTable);
			// The right end of the title row is the Edited column's title: the first tap sorts by it, the second reverses.
			for (int tap = 0; tap < 2; tap++) {
				program.onUi(() -> {
					final int x = (int) (table.boundsX + table.boundsWidth - 2), y = (int) table.boundsY + 2;
					table.touchDown(x, y, 0, 0);
					return table.touchUp(x, y, 0, 0);
				});
				final List<String> sorted = tap == 0 ? List.of("Old", "New") : List.of("New", "Old");
				program.waitFor(() -> sorted.equals(table.children.stream().map(row -> ProgramWindow.findAll(row, TextLabel.class).get(0).getText()).toList()));
			}
			assertEquals(List.of("New", "Old"), program.onUi(() -> table.children.stream()
					.map(row -> ProgramWindow.findAll(row, TextLabel.class).get(0).getText()).toList()));
		});
	}

	/** The scenes page (35) shown on the session, once it has listed its scenes, that many. */
	private static OfflineScenes open(ProgramWindow program, int saved) throws Exception {
		final OfflineScenes screen = program.onUi(() -> {
			final OfflineScenes scenes = program.screens.getScreen(35);
			program.screens.showNow(scenes);
			return scenes;
		});
		listed(program, screen, saved);
		return screen;
	}

	/** Waits until the page, which reads the profile's scenes off the render thread, lists that many. */
	private static void listed(ProgramWindow program, OfflineScenes screen, int saved) throws Exception {
		final Field scenes = OfflineScenes.class.getDeclaredField("scenes");
		scenes.setAccessible(true);
		for (int i = 0; i < 600 && program.onUi(() -> ((List<?>) scenes.get(screen)).size()) != saved; i++)
			Thread.sleep(100);
	}
}
