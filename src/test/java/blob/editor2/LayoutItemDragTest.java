package blob.editor2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.editor.LayoutEditor;
import blob.nodes.BaseNode;
import blob.stage.GameStage;
import blob.widget.Widget;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A fader of a new layout dragged by touch in the layout editor on the offline TF session: by its
 * middle it moves, by its lower right corner handle it grows.
 */
class LayoutItemDragTest {
	@TempDir
	Path home;

	@Test
	void aFaderDraggedByItsMiddleMovesInTheLayout() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final BaseNode fader = addFader(program);
			final float x = fader.position.x;
			final float width = drag(program, 0.5f, 200);
			assertEquals(x + 200 / width, fader.position.x, 0.01f);
		});
	}

	@Test
	void aFaderDraggedByItsCornerHandleGrows() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final BaseNode fader = addFader(program);
			final float size = fader.size.x;
			final float width = drag(program, 0.99f, 60);
			assertEquals(size + 60 / width, fader.size.x, 0.01f);
		});
	}

	/** A new layout open in the editor with a fader added from its Add list; the fader. */
	private static BaseNode addFader(ProgramWindow program) throws Exception {
		final Layout layout = LayoutGroupTest.openEditor(program, "Editor");
		LayoutGroupTest.addItem(program, "Fader");
		return layout.zoneFor(0).getChildren().get(0);
	}

	/**
	 * A press at the point of the item at that fraction of its size, a drag to the right and down
	 * by the distance and a release; the canvas's width.
	 */
	private static float drag(ProgramWindow program, float at, int by) throws Exception {
		final GameStage stage = program.screens.game.getStage();
		return program.onUi(() -> {
			final EditorCanvas canvas = ProgramWindow.find(program.root(), EditorCanvas.class);
			final Widget item = canvas.children.get(0);
			final int x = (int) (item.boundsX + item.boundsWidth * at), y = (int) (item.boundsY + item.boundsHeight * at);
			stage.touchDown(x, y, 0, 0);
			stage.touchDragged(x + by / 2, y + by / 2, 0);
			stage.touchDragged(x + by, y + by, 0);
			stage.touchUp(x + by, y + by, 0, 0);
			return canvas.boundsWidth;
		});
	}
}
