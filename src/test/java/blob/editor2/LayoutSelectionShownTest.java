package blob.editor2;

import static org.junit.jupiter.api.Assertions.assertNotEquals;

import blob.stage.GameStage;
import blob.widget.Widget;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ScreenUtils;

/**
 * The layout editor on the offline TF session: a fader moved by touch is drawn with its frame, and
 * a drag across the empty canvas with its band, not only the canvas beneath them.
 */
class LayoutSelectionShownTest {
	@TempDir
	Path home;

	@Test
	void aMovedFaderShowsItsFrameAndADragAcrossTheCanvasItsBand() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			LayoutGroupTest.openEditor(program, "Editor");
			LayoutGroupTest.addItem(program, "Fader");
			final GameStage stage = program.screens.game.getStage();
			final int[] at = program.onUi(() -> {
				// The fader dragged by its middle; its left edge half way down.
				final EditorCanvas canvas = ProgramWindow.find(program.root(), EditorCanvas.class);
				final Widget item = canvas.children.get(0);
				final int x = (int) (item.boundsX + item.boundsWidth / 2), y = (int) (item.boundsY + item.boundsHeight / 2);
				stage.touchDown(x, y, 0, 0);
				stage.touchDragged(x + 20, y + 20, 0);
				stage.touchDragged(x + 40, y + 40, 0);
				stage.touchUp(x + 40, y + 40, 0, 0);
				return new int[] {(int) item.boundsX, (int) (item.boundsY + item.boundsHeight / 2),
						(int) (canvas.boundsX + canvas.boundsWidth) - 3, (int) (canvas.boundsY + canvas.boundsHeight) - 3};
			});
			final int framed = program.onUi(() -> pixel(program, at[0], at[1]));
			final int left = at[2] - 200, middle = at[3] - 100;
			final int plain = program.onUi(() -> {
				// A tap on the canvas's empty lower right corner.
				stage.touchDown(at[2], at[3], 0, 0);
				stage.touchUp(at[2], at[3], 0, 0);
				return pixel(program, at[0], at[1]);
			});
			assertNotEquals(plain, framed, "the fader's left edge");
			final int canvas = program.onUi(() -> pixel(program, left, middle));
			final int band = program.onUi(() -> {
				// A drag from that corner up and to the left, held.
				stage.touchDown(at[2], at[3], 0, 0);
				stage.touchDragged(left, at[3] - 200, 0);
				return pixel(program, left, middle);
			});
			assertNotEquals(canvas, band, "the band's left edge");
		});
	}

	/** The colour drawn at the point of the window. */
	private static int pixel(ProgramWindow program, int x, int y) {
		program.app.render();
		final byte[] rgba = ScreenUtils.getFrameBufferPixels(x, Gdx.graphics.getBackBufferHeight() - 1 - y, 1, 1, false);
		return (rgba[0] & 0xff) << 16 | (rgba[1] & 0xff) << 8 | rgba[2] & 0xff;
	}
}
