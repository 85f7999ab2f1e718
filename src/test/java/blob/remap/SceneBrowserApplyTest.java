package blob.remap;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.model2.ValueModel;
import blob.scene.SavedScene;
import blob.scene.SceneStore;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The scene browser on the offline TF session: a scene it saved holds the console's values, and
 * applying it puts them back (a channel's on switch, changed after the save).
 */
class SceneBrowserApplyTest {
	@TempDir
	Path home;

	@Test
	void applyingASavedSceneRestoresItsValues() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final ValueModel<Boolean> on = program.controller.connection.findChild("ch.0.mix.on").getValueProperty();
			final RemapScene.SceneHost host = program.onUi(() -> {
				final RemapScene.SceneHost browsed = new RemapScene.SceneHost(program.app.app.storageProvider, program.controller);
				new RemapScene(program.screens, program.controller, browsed);
				on.update(true, null);
				return browsed;
			});
			final SavedScene saved = program.onUi(() -> host.createScene("Scene A"));
			program.onUi(() -> {
				on.update(false, null);
				host.applyData(SceneStore.load(saved), progress -> { });
				return null;
			});
			assertEquals(true, on.getValue());
		});
	}
}
