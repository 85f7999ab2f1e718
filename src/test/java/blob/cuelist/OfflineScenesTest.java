package blob.cuelist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.scene.SceneInfo;
import blob.scene.SceneStore;
import blob.textinput.TextInputDialog;
import blob.ui3.PopupBase;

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
			final OfflineScenes screen = program.onUi(() -> {
				final OfflineScenes scenes = program.screens.getScreen(35);
				program.screens.showNow(scenes);
				return scenes;
			});
			Thread.sleep(500);
			assertSame(screen, program.screens.current);

			new SceneStore(program.app.storage.profileFolder).save(program.controller, "First");
			program.onUi(() -> {
				program.screens.showNow(screen);
				return null;
			});
			Thread.sleep(500);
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
		});
	}
}
