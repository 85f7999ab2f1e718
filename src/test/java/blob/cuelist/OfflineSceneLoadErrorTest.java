package blob.cuelist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.act.TextLabel;
import blob.rows.Row;
import blob.scene.SceneInfo;
import blob.scene.SceneStore;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBase;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OfflineSceneLoadErrorTest {
	@TempDir
	Path home;

	@Test
	@SuppressWarnings("unchecked")
	void aListedSceneWhoseFileIsGoneWhenLoadedShowsTheLoadError() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final SceneStore store = new SceneStore(program.app.storage.profileFolder);
			store.save(program.controller, "First");
			final OfflineScenes screen = program.onUi(() -> {
				final OfflineScenes scenes = program.screens.getScreen(35);
				program.screens.showNow(scenes);
				return scenes;
			});
			final Field scenes = OfflineScenes.class.getDeclaredField("scenes");
			scenes.setAccessible(true);
			for (int i = 0; i < 300 && program.onUi(() -> ((List<?>) scenes.get(screen)).size()) != 1; i++)
				Thread.sleep(100);
			final SceneInfo scene = program.onUi(() -> ((List<SceneInfo>) scenes.get(screen)).get(0));
			assertTrue(store.fileOf(scene).delete());
			final List<PopupBase> popups = program.screens.game.stage.router.cards;
			// A long press asks to load the scene; Yes loads it off the render thread.
			program.onUi(() -> {
				final Row<SceneInfo> row = new Row<>();
				row.value = scene;
				screen.onItemLongPress(0, row);
				((MessageDialog) popups.get(popups.size() - 1)).onClick(2);
				return null;
			});
			final Field title = PopupBase.class.getDeclaredField("title");
			title.setAccessible(true);
			String shown = null;
			for (int i = 0; i < 300 && !"Error: Could not load scene".equals(shown); i++) {
				Thread.sleep(100);
				shown = program.onUi(() -> popups.isEmpty() ? null : ((TextLabel) title.get(popups.get(popups.size() - 1))).getText());
			}
			assertEquals("Error: Could not load scene", shown);
		});
	}
}
