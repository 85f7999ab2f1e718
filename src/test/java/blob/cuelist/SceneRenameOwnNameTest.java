package blob.cuelist;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.scene.SceneInfo;
import blob.scene.SceneStore;
import blob.table.Table;
import blob.textinput.TextInputDialog;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBase;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SceneRenameOwnNameTest {
	@TempDir
	Path home;

	@Test
	@SuppressWarnings("unchecked")
	void aSceneRenamedToItsOwnNameAndConfirmedKeepsItsFile() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final SceneStore store = new SceneStore(program.app.storage.profileFolder);
			store.save(program.controller, "First");
			program.app.view.appBridge = program.app.getPlatform().getMenu();
			final OfflineScenes screen = program.onUi(() -> {
				final OfflineScenes scenes = program.screens.getScreen(35);
				program.screens.showNow(scenes);
				return scenes;
			});
			final Field scenes = OfflineScenes.class.getDeclaredField("scenes");
			scenes.setAccessible(true);
			for (int i = 0; i < 300 && program.onUi(() -> ((List<?>) scenes.get(screen)).size()) != 1; i++)
				Thread.sleep(100);
			final List<PopupBase> popups = program.screens.game.stage.router.cards;
			// The rename, in the background, ends by listing the scenes again.
			final Object listed = program.onUi(() -> ProgramWindow.field(ProgramWindow.find(program.root(), Table.class), Table.class, "rows"));
			// Rename, Ok on the name as the dialog fills it in, then Yes to "already exists. Overwrite?".
			program.onUi(() -> {
				screen.new SceneMenuListener(((List<SceneInfo>) scenes.get(screen)).get(0)).onClick(2);
				((TextInputDialog) popups.get(popups.size() - 1)).onClick(2);
				((MessageDialog) popups.get(popups.size() - 1)).onClick(2);
				return null;
			});
			program.waitFor(() -> ProgramWindow.field(ProgramWindow.find(program.root(), Table.class), Table.class, "rows") != listed);
			assertTrue(store.fileFor("First").exists());
		});
	}
}
