package blob.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.act.TextLabel;
import blob.editor2.EditorCanvas;
import blob.editor2.Layout;
import blob.editor2.LayoutGroupTest;
import blob.effect.Effect;
import blob.stage.GameStage;

import com.badlogic.gdx.Input;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The layout password typed in the layout editor's settings on the offline TF session while two
 * faders are selected as a group: its Backspace edits the password and leaves the group.
 */
class LayoutPasswordKeysTest {
	@TempDir
	Path home;

	@Test
	void backspaceInThePasswordDialogDeletesATypedCharacterNotTheSelectedItems() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final GameStage stage = program.screens.game.getStage();
			final Layout layout = LayoutGroupTest.openEditor(program, "Locked");
			for (int n = 0; n < 2; n++)
				LayoutGroupTest.addItem(program, "Fader");
			final LayoutEditor.LayoutSettings settings = program.onUi(() -> {
				// A drag across the canvas selects both faders as a group.
				final EditorCanvas canvas = ProgramWindow.find(program.root(), EditorCanvas.class);
				stage.touchDown((int) (canvas.boundsX + canvas.boundsWidth) - 3, (int) (canvas.boundsY + canvas.boundsHeight) - 3, 0, 0);
				stage.touchDragged((int) canvas.boundsX + 1, (int) canvas.boundsY + 1, 0);
				stage.touchUp((int) canvas.boundsX + 1, (int) canvas.boundsY + 1, 0, 0);
				((LayoutEditor) program.screens.current).handleAction(100, null);
				final LayoutEditor.LayoutSettings open = (LayoutEditor.LayoutSettings) program.card(stage.router.cards.size() - 1);
				for (Effect row : ProgramWindow.findAll(open, Effect.class))
					if (row.children.size() == 2 && row.children.get(0) instanceof TextLabel heading
							&& heading.getText().equals("Password on exit"))
						program.tap(row.children.get(1));
				return open;
			});
			for (int key : new int[] { Input.Keys.NUM_1, Input.Keys.NUM_2, Input.Keys.BACKSPACE, Input.Keys.NUM_3, Input.Keys.ENTER })
				program.onUi(() -> {
					stage.keyDown(key);
					stage.keyTyped(key == Input.Keys.BACKSPACE ? '\b' : key == Input.Keys.ENTER ? '\n' : (char) ('0' + key - Input.Keys.NUM_0));
					return stage.keyUp(key);
				});
			assertEquals(1, layout.zoneFor(0).getChildren().size());
			assertEquals("13", program.onUi(() -> settings.password));
		});
	}
}
