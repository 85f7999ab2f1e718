package blob.cuelist;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.platform.Platform;
import blob.scene.SceneInfo;
import blob.scene.SceneStore;
import blob.stage.GameStage;
import blob.textinput.TextInputDialog;
import blob.textinput.TextInputField;
import blob.ui3.PopupBase;

import com.badlogic.gdx.Input.Keys;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A saved scene renamed on the offline scenes page (35) of the TF session with the editing keys,
 * a tap and a paste, as the desktop window delivers them.
 */
class SceneRenameKeysTest {
	@TempDir
	Path home;

	@Test
	void theCursorKeysATapAndTheDeleteKeysEditTheNameWhereTheCursorIs() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			new SceneStore(program.app.storage.profileFolder).save(program.controller, "First");
			final OfflineScenes screen = program.onUi(() -> {
				final OfflineScenes scenesPage = program.screens.getScreen(35);
				program.screens.showNow(scenesPage);
				return scenesPage;
			});
			final List<SceneInfo> scenes = ProgramWindow.field(screen, OfflineScenes.class, "scenes");
			for (int i = 0; i < 300 && program.onUi(scenes::size) == 0; i++)
				Thread.sleep(100);
			final List<PopupBase> popups = program.screens.game.getStage().router.cards;
			final TextInputField input = program.onUi(() -> {
				screen.new SceneMenuListener(scenes.get(0)).onClick(2);
				return ((TextInputDialog) popups.get(popups.size() - 1)).input;
			});
			program.waitFor(() -> input.boundsWidth > 0);
			key(program, 0, Keys.END, 0);
			// A cut with nothing selected leaves the cursor where it is.
			key(program, Keys.CONTROL_LEFT, Keys.X, 0);
			key(program, 0, Keys.NUM_2, '2');
			key(program, Keys.SHIFT_LEFT, Keys.LEFT, 0);
			key(program, Keys.SHIFT_LEFT, Keys.LEFT, 0);
			key(program, 0, Keys.BACKSPACE, '\b');
			key(program, 0, Keys.X, 'x');
			assertEquals("Firsx", program.onUi(() -> input.label.getText()));
			// A tap left of the text puts the cursor before it.
			program.onUi(() -> {
				final int y = (int) (input.boundsY + input.boundsHeight / 2);
				program.screens.game.getStage().touchDown((int) input.boundsX + 2, y, 0, 0);
				return program.screens.game.getStage().touchUp((int) input.boundsX + 2, y, 0, 0);
			});
			key(program, 0, Keys.A, 'A');
			key(program, 0, Keys.END, 0);
			key(program, 0, Keys.LEFT, 0);
			key(program, Keys.SHIFT_LEFT, Keys.RIGHT, 0);
			key(program, 0, Keys.FORWARD_DEL, 127);
			assertEquals("AFirs", program.onUi(() -> input.label.getText()));
			// A name pasted with line breaks stays in the open dialog whole.
			program.onUi(() -> {
				Platform.getClipboard().setContents("Snare\nTop\n");
				return null;
			});
			key(program, Keys.CONTROL_LEFT, Keys.A, 0);
			key(program, Keys.CONTROL_LEFT, Keys.V, 0);
			assertEquals("SnareTop", program.onUi(() -> popups.isEmpty() ? "closed" : input.label.getText()));
			key(program, 0, Keys.ENTER, '\n');
			for (int i = 0; i < 300 && !program.onUi(() -> scenes.size() == 1 && scenes.get(0).name.equals("SnareTop")); i++)
				Thread.sleep(100);
			assertEquals(List.of("SnareTop"), program.onUi(() -> scenes.stream().map(s -> s.name).toList()));
		});
	}

	/** A key pressed and released with the modifier (0 for none) held, and the character it types (0 for none). */
	private static void key(ProgramWindow program, int modifier, int keycode, int character) throws Exception {
		final GameStage stage = program.screens.game.getStage();
		program.onUi(() -> {
			if (modifier != 0)
				stage.keyDown(modifier);
			stage.keyDown(keycode);
			if (character != 0)
				stage.keyTyped((char) character);
			stage.keyUp(keycode);
			return modifier == 0 || stage.keyUp(modifier);
		});
	}
}
