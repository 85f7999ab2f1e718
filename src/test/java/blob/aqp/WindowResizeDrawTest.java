package blob.aqp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.menu.MenuItem;
import blob.widget.Widget;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ScreenUtils;

/**
 * The main mixer (TF session) in a window made smaller: the title strip's "App" entry is drawn
 * where it is laid out, where a press reaches it, as before the resize.
 */
class WindowResizeDrawTest {
	@TempDir
	Path home;

	@Test
	void aSmallerWindowDrawsTheTitleMenuWhereItIsLaidOut() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final Widget app = program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(6));
				return ProgramWindow.menuItem(program.screens.game.getStage().pageState, "App");
			});
			final int before = program.onUi(() -> pixel(program, app));
			program.setWindowSize(800, 480);
			assertEquals(before, (int) program.onUi(() -> pixel(program, app)));
		});
	}

	/** The colour drawn just inside the widget's lower left corner. */
	private static int pixel(ProgramWindow program, Widget widget) {
		program.app.render();
		final int x = (int) widget.boundsX + 4;
		final int y = (int) (widget.boundsY + widget.boundsHeight) - 4;
		final byte[] rgba = ScreenUtils.getFrameBufferPixels(x, Gdx.graphics.getBackBufferHeight() - 1 - y, 1, 1, false);
		return (rgba[0] & 0xff) << 16 | (rgba[1] & 0xff) << 8 | rgba[2] & 0xff;
	}
}
