package blob.cuelist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.scene.SceneStore;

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
		});
	}
}
